package ch.mitaza.android.search.domain

import io.reactivex.Single

/**
 * Source of search results and autocomplete suggestions (the v5 search API).
 */
interface SearchRepository {

    fun getSuggestions(query: String): Single<SearchSuggestions>

    fun search(query: String): Single<SearchResult>
}
