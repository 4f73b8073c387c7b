/*
 * Decorates a PrismicRefApi so failed ref requests get logged via logApiError; the error still
 * reaches subscribers.
 */
package ch.mitaza.android.networking.graphql

import ch.mitaza.android.networking.api.logApiError

import io.reactivex.Single

class PrismicRefApiWrapper(
    private val prismicRefApi: PrismicRefApi,
) : PrismicRefApi {
    override fun getRef(): Single<PrismicRefModel> =

        prismicRefApi
            .getRef()
            .doOnError { logApiError(it) }

}
