/*
 * Retrofit endpoint that fetches one PrismicRefModel by GET from v1/prismic/.
 */
package ch.mitaza.android.networking.prismic;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface PrismicRefApi {

    @GET("v1/prismic/")
    Single<PrismicRefModel> getRef();

}
