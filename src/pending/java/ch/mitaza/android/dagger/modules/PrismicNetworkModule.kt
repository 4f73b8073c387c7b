/*
 * Builds the networking objects for content fetching: a GraphQL client, an API on top of it, and a
 * Retrofit ref endpoint returned inside a wrapper. The ref endpoint's HTTP client has no ref
 * interceptor. The GraphQL client adds a header whose value comes from an interactor, and that
 * interactor is built from the ref endpoint. The parameters therefore fix the order: ref endpoint,
 * then interactor, then Apollo client, then API.
 */
package ch.mitaza.android.dagger.modules

import ch.mitaza.android.networking.graphql.PrismicApi
import ch.mitaza.android.networking.graphql.PrismicRefApi
import ch.mitaza.android.networking.graphql.PrismicRefApiWrapper
import ch.mitaza.android.networking.graphql.PrismicRefInteractor
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.http.HttpMethod
import com.apollographql.apollo3.network.okHttpClient
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

class PrismicNetworkModule {

    private fun buildTokenInterceptor(interactor: PrismicRefInteractor): Interceptor {
        return Interceptor { chain ->
            val builder = chain.request().newBuilder()
            // getRef() is called on every request, so each request carries whatever ref the
            // interactor holds at that moment.
            builder.addHeader("Prismic-Ref", interactor.getRef())
            chain.proceed(builder.build())
        }
    }

    /**
     * With a null interactor the ref header interceptor is skipped and only logging remains;
     * providePrismicRefEndpoint builds its client this way.
     */
    private fun providePrismicOkHttpClient(interactor: PrismicRefInteractor?): OkHttpClient {
        val loggingInterceptor =
            HttpLoggingInterceptor { message -> Timber.d(message) }
        // BODY level logs full request and response bodies through Timber debug output.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        val okHttpBuilder = OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)


        interactor?.let {
            okHttpBuilder.addInterceptor(buildTokenInterceptor(interactor))
        }
        // This is added after the ref interceptor, so logged requests already include the ref
        // header.
        okHttpBuilder.addInterceptor(loggingInterceptor)
        return okHttpBuilder.build()
    }

    fun provideApolloClient(prismicRefInteractor: PrismicRefInteractor): ApolloClient {
        return ApolloClient.Builder()
            .serverUrl("https://cms-repository.example/graphql")
            .okHttpClient(providePrismicOkHttpClient(prismicRefInteractor))
            .httpMethod(HttpMethod.Get)
            .build()
    }

    fun providePrismicApi(apolloClient: ApolloClient): PrismicApi {
        return PrismicApi(apolloClient)
    }

    fun providePrismicRefEndpoint(): PrismicRefApi {
        val gson = GsonBuilder().create()
        val api = Retrofit.Builder().baseUrl("https://cms-repository.example/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(providePrismicOkHttpClient(null))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(PrismicRefApi::class.java)
        // Callers receive the wrapper, typed as PrismicRefApi, not the raw Retrofit proxy.
        return PrismicRefApiWrapper(api)
    }

    fun providePrismicRefInteractor(prismicRefApi: PrismicRefApi): PrismicRefInteractor {
        return PrismicRefInteractor(prismicRefApi)
    }

}
