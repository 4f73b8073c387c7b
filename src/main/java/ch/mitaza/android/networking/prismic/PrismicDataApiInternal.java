/*
 * Retrofit endpoint that sends a GET to v1/prismic/documents/search with the query as q and the
 * language as lang, and emits one PrismicDataModel.
 */
package ch.mitaza.android.networking.prismic;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PrismicDataApiInternal {

    @SuppressWarnings("SameParameterValue")
    @GET("v1/prismic/documents/search")
    Single<PrismicDataModel> getDocument(@Query("q") String query,
                                         @Query("lang") String lang);

}
