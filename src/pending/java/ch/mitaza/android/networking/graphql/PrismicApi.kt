/*
 * Fetches the promotional carousel from Prismic GraphQL through Apollo, choosing the production or
 * staging query and document by UrlInteractor.isProductionApi(). Each Apollo response passes
 * through dataOrThrow, which turns GraphQL errors into exceptions. It then goes to an
 * environment-specific wrapper whose parse() yields PromotionalBanners. Errors are logged and
 * still delivered to the subscriber.
 */
package ch.mitaza.android.networking.graphql

import ch.mitaza.android.ProductionPromotionalCarouselBannerQuery
import ch.mitaza.android.StagingPromotionalCarouselBannerQuery
import ch.mitaza.android.domain.UrlInteractor
import ch.mitaza.android.networking.api.logApiError

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.rx2.Rx2Apollo

import io.reactivex.Single

/**
 * Provides Apollo operations for interacting with the Prismic GraphQL API at runtime
 */
@OpenForTesting
class PrismicApi(
    private val apolloClient: ApolloClient,
) {

    companion object {
        /**
         * Document identifiers passed as each query's first argument; each environment queries its
         * own document.
         */
        const val ID_PROMO_BANNER_CAROUSEL_PROD = "production-channel-promotional-carousel-202306-v1.0"
        const val ID_PROMO_BANNER_CAROUSEL_STAG = "staging-channel-promotional-carousel-202306-v1.0"

        /**
         * Throws with the message of the first GraphQL error, otherwise returns the response data
         */
        private fun <T : Operation.Data> ApolloResponse<T>.dataOrThrow(): T {
            // Only the first error's message is kept; any further errors are dropped.
            val message = errors?.first()?.message
            if (message != null) {
                throw Exception(message)
            }
            return data!!
        }
    }

    fun getPromoBannerCarousel(languageCode: String): Single<PromotionalBanners> {
        if (UrlInteractor.isProductionApi()) {
            val query = ProductionPromotionalCarouselBannerQuery(ID_PROMO_BANNER_CAROUSEL_PROD,languageCode)
            // Single.fromObservable expects the flowable to yield exactly one response; failures
            // from the query and from dataOrThrow inside map both pass through doOnError.
            return Single.fromObservable(
                Rx2Apollo.flowable(apolloClient.query(query))
                    .map { ProductionCarouselBannerWrapper(it.dataOrThrow()).parse() }
                    .toObservable()
                    .doOnError { logApiError(it) }
            )
        }
        val query = StagingPromotionalCarouselBannerQuery(ID_PROMO_BANNER_CAROUSEL_STAG,languageCode)
        return Single.fromObservable(
            Rx2Apollo.flowable(apolloClient.query(query))
                .map { StagingCarouselBannerWrapper(it.dataOrThrow()).parse() }
                .toObservable()
                .doOnError { logApiError(it) }
        )
    }


}
