/*
 * Decorates a DataApi by forwarding each call unchanged to the wrapped instance and attaching
 * checkSSLPeerUnverifiedException to every returned stream. Failures are then reported, and a
 * certificate pinning failure can trigger an Approov config check and an app reset.
 */
package ch.mitaza.android.networking.api

import ch.mitaza.android.networking.models.data.CategoryFullNM
import ch.mitaza.android.networking.models.data.ChannelFullNM
import ch.mitaza.android.networking.models.data.ProductNM
import io.reactivex.Observable
import io.reactivex.Single

class DataApiWrapper(private val dataApi: DataApi) : DataApi {
    /**
     * doOnError only observes the error, so it still reaches the subscriber unchanged, and the
     * check runs when a subscription fails rather than when the method is called.
     */
    override fun getCategory(categoryId: Long): Single<CategoryFullNM> = dataApi.getCategory(categoryId)
        .doOnError { throwable -> checkSSLPeerUnverifiedException(throwable) }

    override fun getCategorySaleType(categoryId: Long): Observable<CategoryFullNM> = dataApi.getCategorySaleType(categoryId)
        .doOnError { throwable -> checkSSLPeerUnverifiedException(throwable) }

    override fun getChannel(channelSlug: String, locationSlug: String?): Observable<ChannelFullNM> =
        dataApi.getChannel(channelSlug, locationSlug)
            .doOnError { throwable -> checkSSLPeerUnverifiedException(throwable) }

    override fun getCityChannel(channelSlug: String, locationSlug: String?): Observable<ChannelFullNM> =
        dataApi.getCityChannel(channelSlug, locationSlug)
            .doOnError { throwable -> checkSSLPeerUnverifiedException(throwable) }

    override fun getProduct(id: Long): Observable<ProductNM> = dataApi.getProduct(id)
        .doOnError { throwable -> checkSSLPeerUnverifiedException(throwable) }
}
