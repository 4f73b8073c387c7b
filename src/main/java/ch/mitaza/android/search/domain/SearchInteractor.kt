/*
 * Runs repository searches through the filter interactor and remembers the last query, so that
 * subscribing with a new query resets the filters and cached results first.
 */
package ch.mitaza.android.search.domain

import io.reactivex.Single

class SearchInteractor(
    private val searchRepository: SearchRepository,
    val filterInteractor: SearchFilterInteractor
) {

    private var searchQuery = ""

    fun getSearchResults(query: String): Single<SearchResult> =
        searchRepository.search(query)
            .let(filterInteractor::getSearchResults)
            .doOnSubscribe {
                // Clearing happens only when the query changed, so resubscribing with the same
                // query keeps the applied filters.
                if (searchQuery != query) {
                    filterInteractor.clearFilters()
                    filterInteractor.clearCurrentResults()
                }
                searchQuery = query
            }

    fun getCurrentSearchResult(): SearchResult? = filterInteractor.currentSearchResult

    fun getSuggestions(query: String) = searchRepository.getSuggestions(query)

    fun getCurrentQuery() = searchQuery


}
