/*
 * Builds the Prismic networking objects by hand. Two Retrofit services share the base URL and Gson
 * conversion but get separate OkHttp clients. Only the data service's client appends the master
 * ref, which it fetches through a PrismicRefInteractor. Callers must create the ref endpoint
 * first, wrap it in an interactor, and then pass that interactor to providePrismicDataEndpoint.
 * Banners receive the resulting data API through providePrismicApi.
 */
package ch.mitaza.android.networking.prismic

import ch.mitaza.android.banners.data.BannersPrismicApi

import com.google.gson.GsonBuilder
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

@Instrumented
class PrismicNetworkModule(private val baseUrl: String) {

    /**
     * Intercepts all requests in order to add the `ref` query param containing the key
     * to a specific version of all content from Prismic
     */
    private fun buildTokenInterceptor(interactor: PrismicRefInteractor) = Interceptor { chain ->
        val originalUrl = chain.request().url
        // This runs on the OkHttp call thread for every request, and interactor.getRef() blocks
        // with no caching, so each data request first performs a ref request.
        val url = originalUrl.newBuilder()
            .addQueryParameter("ref", interactor.getRef())
            .build()
        val requestBuilder = chain.request()
            .newBuilder()
            .url(url)
        // OkHttp3Instrumentation builds the request so the New Relic agent can track it, and any
        // other builder type builds the request directly.
        chain.proceed(
            if (requestBuilder is Request.Builder) {
                OkHttp3Instrumentation.build(requestBuilder)
            } else {
                requestBuilder.build()
            }
        )
    }

    private fun providePrismicOkHttpClient(
        interactor: PrismicRefInteractor?,
        userAgentInterceptor: Interceptor,
        approovInterceptor: Interceptor,
        languageInterceptor: Interceptor
    ): OkHttpClient {
        // Full request and response bodies are logged through Timber at debug level.
        val loggingInterceptor = HttpLoggingInterceptor { message -> Timber.d(message) }
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        // Both Prismic clients use one-minute connect, read and write timeouts.
        return OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .apply {
                // Interceptors run in the order they are added, so the logger added last sees the
                // request after the user agent, language, approovInterceptor and ref changes.
                addInterceptor(userAgentInterceptor)
                addInterceptor(languageInterceptor)
                addInterceptor(approovInterceptor)
                // A null interactor leaves out the ref parameter. The ref endpoint passes null so
                // that fetching the ref does not itself trigger another ref lookup.
                interactor?.let {
                    addInterceptor(buildTokenInterceptor(it))
                }
                addInterceptor(loggingInterceptor)
            }
            .build()
    }

    fun providePrismicApi(prismicDataApi: PrismicDataApi): BannersPrismicApi {
        return BannersPrismicApi(prismicDataApi)
    }

    /**
     * Build client for Prismic API.
     */
    fun providePrismicDataEndpoint(
        prismicRefInteractor: PrismicRefInteractor,
        userAgentInterceptor: Interceptor,
        languageInterceptor: Interceptor,
        approovInterceptor: Interceptor
    ): PrismicDataApi {
        val api =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
                .client(
                    providePrismicOkHttpClient(
                        prismicRefInteractor,
                        userAgentInterceptor,
                        approovInterceptor,
                        languageInterceptor
                    )
                )
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(PrismicDataApiInternal::class.java)
        // The Gson-parsing adapter sits on top of the logging wrapper, which sits on top of the
        // Retrofit proxy.
        return PrismicDataApiImpl(PrismicDataApiInternalWrapper(api))
    }

    fun providePrismicRefEndpoint(
        userAgentInterceptor: Interceptor,
        languageInterceptor: Interceptor,
        approovInterceptor: Interceptor
    ): PrismicRefApi {
        val api =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
                .client(
                    providePrismicOkHttpClient(
                        null,
                        userAgentInterceptor,
                        approovInterceptor,
                        languageInterceptor
                    )
                )
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(PrismicRefApi::class.java)
        // The wrapper logs ref failures before blockingGet in the interactor rethrows them.
        return PrismicRefApiWrapper(api)
    }

    fun providePrismicRefInteractor(prismicRefApi: PrismicRefApi): PrismicRefInteractor {
        return PrismicRefInteractor(prismicRefApi)
    }

}
