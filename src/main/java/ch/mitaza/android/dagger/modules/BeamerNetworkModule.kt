/*
 * Builds the Beamer API client for Dagger. createOkHttpBuilder sets timeouts and request logging
 * to Timber. provideBeamerApi turns that builder into a Retrofit instance with Gson conversion and
 * RxJava2 call adapters, then creates the BeamerApi implementation. The class and builder method
 * are open, so a subclass can change the client settings while reusing provideBeamerApi.
 */
package ch.mitaza.android.dagger.modules

import ch.mitaza.android.notificationcenter.data.datasource.BeamerApi

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

@Module
open class BeamerNetworkModule {

    companion object {
        private const val BEAMER_API_URL = "https://api.getbeamer.com"
    }

    open fun createOkHttpBuilder(): OkHttpClient.Builder {
        // Sends each logged line to Timber at debug level.
        val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger {
            Timber.d(it)
        })
        // BODY logs headers and full request and response bodies.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        return OkHttpClient.Builder().apply {
            // Connect, read and write each allow up to 60 seconds.
            connectTimeout(60, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
            addInterceptor(loggingInterceptor)
        }
    }

    /**
     * Each call creates a new OkHttpClient, because the provider has no scope.
     */
    @Provides
    fun provideBeamerApi(): BeamerApi = createOkHttpBuilder()
        .run {
            // Inside run the OkHttp builder is the receiver, so build() below builds the client.
            Retrofit.Builder()
                .baseUrl(BEAMER_API_URL)
                .client(build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
        .create(BeamerApi::class.java)
}
