/*
 * Decorates another PrismicDataApiInternal so failed document requests are passed to logApiError,
 * while doOnError still lets the error reach subscribers.
 */
package ch.mitaza.android.networking.prismic

import ch.mitaza.android.networking.api.logApiError

import io.reactivex.Single

class PrismicDataApiInternalWrapper(
    private val prismicDataApiInternal: PrismicDataApiInternal
) : PrismicDataApiInternal {

    override fun getDocument(query: String, language: String): Single<PrismicDataModel> {
        return prismicDataApiInternal.getDocument(query, language)
            .doOnError { logApiError(it) }
    }

}
