/*
 * Network model that bundles product and sale autocomplete results with plain string suggestions
 * for queries, brands and display categories; every field may be null.
 */
package ch.mitaza.android.search.data.datasource.api

public data class AutocompleteAndSuggestionsNM(
    public val productsAutocomplete: SearchAutocompleteProductsNM?,
    public val salesAutocomplete: SearchAutocompleteSalesNM?,
    public val suggestions: List<String>?,
    public val brandsSuggestions: List<String>?,
    public val displayCategoriesSuggestions: List<String>?
)
