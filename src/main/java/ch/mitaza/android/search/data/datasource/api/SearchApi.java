/*
 * Retrofit interface for two JSON POST calls under v5/search, both of which send a SearchRequestNM
 * body. One returns autocomplete and suggestions and the other full search results, each as a
 * Single.
 */
package ch.mitaza.android.search.data.datasource.api;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SearchApi {
    @POST("v5/search/autocompleteAndSuggestions")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Single<AutocompleteAndSuggestionsNM> autocompleteAndSuggestions(@Body SearchRequestNM searchRequestNM);

    @POST("v5/search")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Single<SearchResultNM> search(@Body SearchRequestNM searchRequestNM);
}
