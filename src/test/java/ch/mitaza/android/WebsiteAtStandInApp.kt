package ch.mitaza.android

import ch.mitaza.android.dagger.components.ApplicationComponent
import ch.mitaza.android.dagger.components.DaggerApplicationComponent
import ch.mitaza.android.dagger.modules.MainModule
import ch.mitaza.android.dagger.modules.MainNetworkModule
import ch.mitaza.android.domain.ApproovInteractor
import ch.mitaza.android.domain.UrlInteractor
import ch.mitaza.android.networking.prismic.PrismicNetworkModule

/**
 * TestMyApp whose graph takes the website's base (MainNetworkModule's baseUrlWebSite: where the
 * deep-link schema is read) at the backend stand-in, as MyApp builds it otherwise: for an API
 * URL not in R.array.staging_points_urls the app keeps the production website, which is not
 * reachable here. Links still name the website (UrlInteractor.getBaseWebsiteUrl).
 */
class WebsiteAtStandInApp : TestMyApp() {

    override fun buildApplicationComponent(): ApplicationComponent =
        DaggerApplicationComponent.builder()
            .mainModule(MainModule(this))
            .mainNetworkModule(MainNetworkModule(UrlInteractor.getBaseApiUrl(), backend.baseUrl,
                resources.getBoolean(R.bool.IS_TABLET), ApproovInteractor.isEnabled(this)))
            .prismicNetworkModule(PrismicNetworkModule(UrlInteractor.getBaseApiUrl()))
            .build()
}
