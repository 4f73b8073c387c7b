/*
 * Groups each kind of search suggestion into its own list: text queries, brands, categories,
 * products and sales.
 */
package ch.mitaza.android.search.domain

data class SearchSuggestions(
    val querySuggestions: List<String>,
    val brandSuggestions: List<String>,
    val categorySuggestions: List<String>,
    val productSuggestions: List<SearchSuggestionProduct>,
    val saleSuggestions: List<SearchSuggestionSale>
)
