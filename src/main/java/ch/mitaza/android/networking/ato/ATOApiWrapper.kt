/*
 * Wraps another ATOApi and delegates every call to it. The three device calls also pass any error
 * to checkSSLPeerUnverifiedException, and doOnError still lets that error reach the subscriber.
 */
package ch.mitaza.android.networking.ato

import ch.mitaza.android.networking.api.checkSSLPeerUnverifiedException
import com.google.gson.JsonObject
import io.reactivex.Single

class ATOApiWrapper(private val atoApi: ATOApi) : ATOApi {

    override fun getDevices(): Single<DevicesNM> =
        atoApi.getDevices().doOnError { checkSSLPeerUnverifiedException(it) }

    override fun approveDevice(deviceToken: String): Single<DeviceNM> =
        atoApi.approveDevice(deviceToken).doOnError { checkSSLPeerUnverifiedException(it) }

    override fun reportDevice(deviceToken: String): Single<DeviceNM> =
        atoApi.reportDevice(deviceToken).doOnError { checkSSLPeerUnverifiedException(it) }

    /**
     * Forwarded as is, so errors from resendCode never reach checkSSLPeerUnverifiedException.
     */
    override fun resendCode(params: Map<String, String>): Single<JsonObject> = atoApi.resendCode(params)
}
