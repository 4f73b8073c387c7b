/*
 * Fetches the promotional banner carousel document from Prismic and turns it into
 * PromotionalBanners. getPromoBannerCarousel picks the production or staging query from
 * UrlInteractor.isProductionApi(). It passes a Gson TypeToken so getDocument deserializes into
 * BannersPrismicModel, then maps the result through parse().
 */
package ch.mitaza.android.banners.data

import ch.mitaza.android.banners.domain.PromotionalBanners
import ch.mitaza.android.domain.UrlInteractor
import ch.mitaza.android.networking.prismic.PrismicDataApi
import com.google.gson.reflect.TypeToken
import io.reactivex.Single

class BannersPrismicApi(private val prismicDataApi: PrismicDataApi) {

    fun getPromoBannerCarousel(
        languageCode: String
    ): Single<PromotionalBanners> = prismicDataApi.getDocument(
            if (UrlInteractor.isProductionApi()) PROD_QUERY else STAG_QUERY,
            languageCode,
            object : TypeToken<BannersPrismicModel>() {},
        ).map { it.parse() }

    companion object {
        private const val TYPE_PROD = "production_channel_promotional_banners_carousel"
        private const val TYPE_STAG = "staging_channel_promotional_carousels"
        private const val UID_PROD = "production-channel-promotional-carousel-202306-v1.0"
        private const val UID_STAG = "staging-channel-promotional-carousel-202306-v1.0"
        /**
         * Each query selects one document by uid with the predicate at(my.<type>.uid, "<uid>"), so
         * a type and its uid change together.
         */
        private const val PROD_QUERY = "[[at(my.$TYPE_PROD.uid,\"$UID_PROD\")]]"
        private const val STAG_QUERY = "[[at(my.$TYPE_STAG.uid,\"$UID_STAG\")]]"
    }
}
