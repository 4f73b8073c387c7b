package ch.mitaza.android.search.domain

import io.reactivex.Single

/**
 * Stores the queries the user searched for, newest first.
 */
interface SearchHistoryRepository {

    fun clearHistory()

    fun getSearchHistory(): Single<List<String>>

    fun saveQuery(query: String)
}
