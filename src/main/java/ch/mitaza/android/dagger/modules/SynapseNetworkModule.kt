/*
 * Builds the Retrofit service for SynapseApi. provideSynapseApi takes the builder from
 * createOkHttpBuilder, which sets 60-second timeouts and adds the header interceptor followed by a
 * body-level logger, then attaches the built client to Retrofit with an RxJava2 call adapter so
 * service methods can return Rx types. createOkHttpBuilder is open, so a subclass can change the
 * client while the Retrofit setup stays the same.
 */
package ch.mitaza.android.dagger.modules

import ch.mitaza.android.networking.synapse.SynapseApi
import ch.mitaza.android.util.userAgent

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import timber.log.Timber

@Instrumented
open class SynapseNetworkModule {

    fun provideSynapseApi(): SynapseApi {
        // Each call builds a fresh client and service instance; nothing is cached here.
        val okHttpClient = createOkHttpBuilder()
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl("https://synapse.shopapp.example")
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        return retrofit.create(SynapseApi::class.java)
    }

    private val headerInterceptor = Interceptor {
        val requestBuilder = it.request().newBuilder()
        // addHeader appends, so a User-Agent already on the request would be kept next to this
        // one.
        requestBuilder.addHeader("User-Agent", userAgent())
        // Asks the server for uncompressed response bodies.
        requestBuilder.addHeader("Accept-Encoding", "identity")
        return@Interceptor it.proceed(OkHttp3Instrumentation.build(requestBuilder))
    }

    open fun createOkHttpBuilder(): OkHttpClient.Builder {
        val httpLoggingInterceptor = HttpLoggingInterceptor { s -> Timber.d(s) }
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        return OkHttpClient.Builder().apply {
            connectTimeout(60, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
            addInterceptor(headerInterceptor)
            // Added after the header interceptor, so logged requests already carry its headers;
            // BODY level writes full request and response bodies through Timber at debug level.
            addInterceptor(httpLoggingInterceptor)
        }
    }

    companion object
}
