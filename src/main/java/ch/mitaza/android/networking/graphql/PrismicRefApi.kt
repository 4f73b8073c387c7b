package ch.mitaza.android.networking.graphql

import io.reactivex.Single

import retrofit2.http.GET

/**
 * Provides Retrofit access to the Prismic ref API
 */
interface PrismicRefApi {

    /**
     * Path is relative to the Retrofit base URL; the response lists refs.
     */
    @GET("api/v2")
    fun getRef(): Single<PrismicRefModel>

}
