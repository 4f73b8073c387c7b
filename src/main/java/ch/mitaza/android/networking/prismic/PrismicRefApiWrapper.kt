/*
 * Decorates a PrismicRefApi so ref request failures are logged through logApiError and still
 * passed on to subscribers.
 */
package ch.mitaza.android.networking.prismic

import ch.mitaza.android.networking.api.logApiError

import io.reactivex.Single

class PrismicRefApiWrapper(
    private val prismicRefApi: PrismicRefApi
) : PrismicRefApi {

    override fun getRef(): Single<PrismicRefModel> {
        return prismicRefApi.getRef()
            .doOnError { logApiError(it) }
    }

}
