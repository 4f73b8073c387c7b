/*
 * Forwards token refresh calls and routes any failure through checkSSLPeerUnverifiedException.
 */
package ch.mitaza.android.networking.api

import io.reactivex.Observable
import okhttp3.ResponseBody

class TokenApiWrapper(private val tokenApi: TokenApi) : TokenApi {
    override fun refreshToken(requestUrl: String?): Observable<ResponseBody> = tokenApi.refreshToken(requestUrl)
        .doOnError { throwable -> checkSSLPeerUnverifiedException(throwable) }
}
