package ch.mitaza.android;

import ch.mitaza.android.dagger.components.ApplicationComponent;
import ch.mitaza.android.dagger.components.DaggerApplicationComponent;
import ch.mitaza.android.dagger.modules.MainModule;
import ch.mitaza.android.dagger.modules.MainNetworkModule;
import ch.mitaza.android.domain.ApproovInteractor;
import ch.mitaza.android.domain.UrlInteractor;
import ch.mitaza.android.networking.prismic.PrismicNetworkModule;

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

    @Override
    public void onCreate() {
        super.onCreate();
        // AppStateDetector (foreground/background, cart timer, refreshes) is registered here once
        // it is in the build: it needs ConsentActivity, MainActivity and PaymentInteractor.
    }

    /**
     * Called after the session ended (user, token, social sign-ins cleared): rebuilds the graph and
     * starts again at the launcher screen.
     */
    public void resetApplication() {
        rebuildAndRestart();
    }
}
