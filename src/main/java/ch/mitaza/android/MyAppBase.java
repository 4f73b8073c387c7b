package ch.mitaza.android;

import android.content.Intent;
import android.preference.PreferenceManager;

import ch.mitaza.android.dagger.components.ApplicationComponent;
import ch.mitaza.android.domain.ApproovInteractor;
import ch.mitaza.android.domain.UrlInteractor;

import timber.log.Timber;

/**
 * The application's start: picks the server, prepares Approov, builds the object graph, then
 * starts consent and Adjust. The graph can be rebuilt (resetApp), because the network module takes
 * whether Approov is on when it is built.
 */
public abstract class MyAppBase extends MyLocaleAwareApplication {

    private static MyAppBase instance;

    private ApplicationComponent applicationComponent;

    /**
     * The running application; null before its onCreate.
     */
    public static MyAppBase getInstance() {
        return instance;
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    /**
     * Builds the object graph for the server chosen by UrlInteractor.
     */
    protected abstract ApplicationComponent buildApplicationComponent();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        UrlInteractor.init(PreferenceManager.getDefaultSharedPreferences(this), getResources(), false);
        ApproovInteractor.INSTANCE.init(this);
        applicationComponent = buildApplicationComponent();
        applicationComponent.provideConsentInteractor().init(this);
        applicationComponent.provideAdjustAnalyticsHelper().init(getResources());
    }

    /**
     * Rebuilds the object graph (e.g. after the Approov setting changed) and starts the app again
     * at its launcher screen, with a fresh task.
     */
    public static void resetApp() {
        if (instance != null) {
            instance.rebuildAndRestart();
        }
    }

    protected void rebuildAndRestart() {
        Timber.i("Resetting the app");
        applicationComponent = buildApplicationComponent();
        Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launcher != null) {
            launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(launcher);
        }
    }
}
