package ch.mitaza.android;

import android.os.Handler;

import ch.mitaza.android.dagger.components.ApplicationComponent;
import ch.mitaza.android.dagger.components.DaggerApplicationComponent;
import ch.mitaza.android.dagger.modules.MainModule;
import ch.mitaza.android.dagger.modules.MainNetworkModule;
import ch.mitaza.android.domain.ApproovInteractor;
import ch.mitaza.android.domain.UrlInteractor;
import ch.mitaza.android.networking.prismic.PrismicNetworkModule;
import ch.mitaza.android.notification.AppStateDetector;

/**
 * The application class named in the manifest.
 */
public class MyApp extends MyAppBase {

    @Override
    protected ApplicationComponent buildApplicationComponent() {
        // The Prismic proxy (v1/prismic/...) is served by the API host.
        return DaggerApplicationComponent.builder()
                .mainModule(new MainModule(this))
                .mainNetworkModule(new MainNetworkModule(
                        UrlInteractor.getBaseApiUrl(),
                        UrlInteractor.getBaseWebsiteUrl(),
                        getResources().getBoolean(R.bool.IS_TABLET),
                        ApproovInteractor.INSTANCE.isEnabled(this)))
                .prismicNetworkModule(new PrismicNetworkModule(UrlInteractor.getBaseApiUrl()))
                .build();
    }

    private AppStateDetector appStateDetector;

    @Override
    public void onCreate() {
        super.onCreate();
        registerAppStateDetector();
    }

    /**
     * Foreground/background watcher over the current graph's interactors: cart timer service,
     * refreshes, version check, app-open. A rebuilt graph replaces the watcher of the old one.
     */
    private void registerAppStateDetector() {
        if (appStateDetector != null) {
            unregisterActivityLifecycleCallbacks(appStateDetector);
        }
        ApplicationComponent c = getApplicationComponent();
        appStateDetector = new AppStateDetector(this, new Handler(getMainLooper()),
                c.provideReferenceDataInteractor(), c.providePromotionalBannersInteractor(),
                c.provideUserInteractor(), c.provideChannelInteractor(), c.provideCartInteractor(),
                c.provideConsentInteractor(), c.provideAnalyticsTracker(), c.provideLanguageInteractor());
        registerActivityLifecycleCallbacks(appStateDetector);
    }

    @Override
    protected void rebuildAndRestart() {
        super.rebuildAndRestart();
        registerAppStateDetector();
    }

    /**
     * Called after the session ended (user, token, social sign-ins cleared): rebuilds the graph and
     * starts again at the launcher screen.
     */
    public void resetApplication() {
        rebuildAndRestart();
    }
}
