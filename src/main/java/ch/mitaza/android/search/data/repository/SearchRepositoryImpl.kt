/*
 * Turns search API responses into domain models. getSuggestions maps the autocomplete response
 * into SearchSuggestions. search maps the full search response into a SearchResult holding
 * products, filters and sales. Both wrap the query in SearchRequestNM and transform the API's
 * Single with map, so a failed request reaches the subscriber as the same error.
 */
package ch.mitaza.android.search.data.repository

import ch.mitaza.android.search.data.datasource.api.SearchApi
import ch.mitaza.android.search.data.datasource.api.SearchRequestNM
import ch.mitaza.android.search.data.datasource.api.toApiFilters
import ch.mitaza.android.search.data.datasource.api.toSearchResultProduct
import ch.mitaza.android.search.data.datasource.api.toSearchResultSale
import ch.mitaza.android.search.data.datasource.api.toSearchSuggestionProduct
import ch.mitaza.android.search.data.datasource.api.toSearchSuggestionSale
import ch.mitaza.android.search.domain.SearchRepository
import ch.mitaza.android.search.domain.SearchResult
import ch.mitaza.android.search.domain.SearchSuggestions
import io.reactivex.Single

internal class SearchRepositoryImpl(private val searchApi: SearchApi) : SearchRepository {

    /**
     * Each nullable list in the response, including the nested product and sale docs, is replaced
     * by an empty list. Callers therefore always get non-null sections, even when the API omits
     * some.
     */
    override fun getSuggestions(query: String): Single<SearchSuggestions> {
        return searchApi.autocompleteAndSuggestions(SearchRequestNM(query)).map {
            return@map SearchSuggestions(
                it.suggestions.orEmpty(),
                it.brandsSuggestions.orEmpty(),
                it.displayCategoriesSuggestions.orEmpty(),
                it.productsAutocomplete?.docs?.map { doc -> doc.toSearchSuggestionProduct() }
                    .orEmpty(),
                it.salesAutocomplete?.docs?.map { sale -> sale.toSearchSuggestionSale() }.orEmpty()
            )
        }
    }

    override fun search(query: String): Single<SearchResult> {
        // Here the products, filters and sales are read with no null fallbacks. The second
        // SearchRequestNM argument is passed as null.
        return searchApi.search(SearchRequestNM(query, null)).map {
            return@map SearchResult(
                products = it.products.docs.map { doc ->
                    doc.toSearchResultProduct()
                },
                apiFilters = it.products.filters.toApiFilters(),
                sales = it.sales.docs.map { doc -> doc.toSearchResultSale() }
            )
        }
    }

}
