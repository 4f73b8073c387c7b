/*
 * Groups the products, API filters and sales returned by one search.
 */
package ch.mitaza.android.search.domain

data class SearchResult(
    val products: List<SearchResultProduct>,
    val apiFilters: ApiFilters,
    val sales: List<SearchResultSale>
)
