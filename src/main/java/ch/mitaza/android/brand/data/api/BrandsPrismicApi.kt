/*
 * Loads the brands page document from Prismic and converts it to a BrandPage. The query selects
 * the production or staging document by its uid, based on UrlInteractor.isProductionApi, which is
 * checked again on each call.
 */
package ch.mitaza.android.brand.data.api

import ch.mitaza.android.brand.domain.BrandPage
import ch.mitaza.android.domain.UrlInteractor
import ch.mitaza.android.networking.prismic.PrismicDataApi

import com.google.gson.reflect.TypeToken

import io.reactivex.Single

class BrandsPrismicApi(private val prismicDataApi: PrismicDataApi) {

    fun getBrands(languageCode: String): Single<BrandPage> {
        val query = if (UrlInteractor.isProductionApi()) PROD_QUERY else STAG_QUERY
        // The anonymous TypeToken subclass keeps the generic type so Gson can build a
        // BrandsPrismicModel.
        return prismicDataApi
                .getDocument<BrandsPrismicModel>(query, languageCode, object : TypeToken<BrandsPrismicModel>() {})
                .map { it.parse() }
    }

    companion object {
        private const val STAG_QUERY = "[[at(my.staging_our_brands.uid,\"staging-our-brands-202310-v1.0\")]]"
        private const val PROD_QUERY = "[[at(my.production_our_brands.uid,\"production-our-brands-202401-v1.0\")]]"

        private const val TYPE_STAG = "staging_our_brands"
        private const val TYPE_PROD = "production_our_brands"

        private const val UID_STAG = "staging-our-brands-202310-v1.0"
        private const val UID_PROD = "production-our-brands-202401-v1.0"
    }
}
