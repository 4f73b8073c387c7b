/*
 * Decorates a MiscApi so that both FAQ and raw HTML requests report failures through
 * checkSSLPeerUnverifiedException.
 */
package ch.mitaza.android.networking.api

import ch.mitaza.android.networking.models.FaqNM
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody

class MiscApiWrapper(private val miscApi: MiscApi) : MiscApi {
    override fun getFaq(): Single<FaqNM> = miscApi.getFaq()
        .doOnError { throwable -> checkSSLPeerUnverifiedException(throwable) }

    /**
     * The ResponseBody is passed on as is, so the subscriber owns it and must close it.
     */
    override fun getHtmlString(requestUrl: String): Observable<ResponseBody> = miscApi.getHtmlString(requestUrl)
        .doOnError { throwable -> checkSSLPeerUnverifiedException(throwable) }
}
