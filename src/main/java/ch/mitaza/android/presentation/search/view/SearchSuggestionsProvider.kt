/*
 * Content provider that stores recent search queries for suggestions, configured with an authority
 * and query-only database mode.
 */
package ch.mitaza.android.presentation.search.view

import android.content.SearchRecentSuggestionsProvider

class SearchSuggestionsProvider : SearchRecentSuggestionsProvider() {

    companion object {}

    init {
        setupSuggestions("ch.mitaza.android.SearchSuggestionsProvider",
                SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES)
    }
}
