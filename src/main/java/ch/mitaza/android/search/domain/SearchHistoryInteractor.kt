package ch.mitaza.android.search.domain

import io.reactivex.Single

/**
 * Recent searches shown by the suggestions screen while the query is short.
 */
class SearchHistoryInteractor(
    private val searchHistoryRepository: SearchHistoryRepository
) {

    /** Read on every access, so each subscription sees the latest stored list. */
    val searchHistory: Single<List<String>>
        get() = searchHistoryRepository.getSearchHistory()

    fun saveQuery(query: String) {
        // Blank queries are not worth remembering.
        if (query.isNotBlank()) {
            searchHistoryRepository.saveQuery(query)
        }
    }

    fun clearHistory() {
        searchHistoryRepository.clearHistory()
    }
}
