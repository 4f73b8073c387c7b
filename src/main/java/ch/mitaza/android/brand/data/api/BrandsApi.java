/*
 * Retrofit declaration of a JSON POST to v5/search. It sends a brand search request body and emits
 * a single SearchResultNM.
 */
package ch.mitaza.android.brand.data.api;

import ch.mitaza.android.search.data.datasource.api.SearchResultNM;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface BrandsApi {

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v5/search")
    Single<SearchResultNM> search(@Body SearchBrandRequestNM searchBrandRequest);
}
