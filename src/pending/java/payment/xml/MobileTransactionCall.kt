/*
 * Opens an HTTPS connection to the mobile transactions endpoint with bearer, idempotency and
 * client-info headers, and returns the response body as text.
 */
package payment.xml

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import security.TlsConfig

@Instrumented
internal class MobileTransactionCall(
    private val gateway: DialogRequest,
    private val authToken: String,
    private val idempotencyKey: String,
) : () -> String {

    override fun invoke(): String {
        val serviceUrl = URL(gateway.urls.baseUrl() + "v1/transactions/mobile/")

        val headers = buildMap {
            put("Authorization", "Bearer $authToken")
            put("Idempotency-Key", idempotencyKey)
            put("Client-Info", gateway.clientInfo.header())
        }
        val connection = TlsConfig.prepare().run {
            val connection = URLConnectionInstrumentation.openConnection(serviceUrl.openConnection())
            // The cast throws ClassCastException if the base URL does not give an HTTPS
            // connection.
            connection as HttpsURLConnection
        }
        TlsConfig.socketFactory?.let {
            connection.sslSocketFactory = it
        }
        TlsConfig.prepare().apply {
            headers.forEach {
                connection.setRequestProperty(it.key, it.value)
            }
            connection.connectTimeout = 30000
            connection.readTimeout = 30000
            TlsConfig.prepare().configure(connection)
        }
        // Reading inputStream is what connects and sends the request, so the headers, timeouts and
        // socket factory must be set before it; with no method set, the request is a GET.
        return gateway.readText(connection.inputStream)
    }
}
