/*
 * Keeps recent search queries, newest first, as a JSON string list in the private "search_history"
 * preferences file. saveQuery reads the stored list, moves the query to the front, trims it to
 * MAX_ITEMS and writes it back. getSearchHistory returns that list inside a Single, or an empty
 * list if nothing was saved.
 */
package ch.mitaza.android.search.data.repository

import android.content.Context
import ch.mitaza.android.search.domain.SearchHistoryRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single

class SearchHistoryRepositoryImpl(
    context: Context
) : SearchHistoryRepository {

    private val sharedPrefs = context.getSharedPreferences("search_history", Context.MODE_PRIVATE)
    private val gson = Gson()

    override fun clearHistory() {
        sharedPrefs.edit().clear().apply()
    }

    override fun getSearchHistory(): Single<List<String>> {
        return Single.fromCallable {
            val json = sharedPrefs.getString(KEY_PREFS, null)
            if (json != null) {
                val type = object : TypeToken<ArrayList<String>>() {}.type
                gson.fromJson(json, type)
            } else {
                emptyList<String>()
            }
        }
    }

    override fun saveQuery(query: String) {
        val json = sharedPrefs.getString(KEY_PREFS, null)
        val list = json?.let {
            val type = object : TypeToken<ArrayList<String>>() {}.type
            // With no stored JSON, a new list is started empty.
            gson.fromJson<ArrayList<String>>(it, type)!!
        } ?: ArrayList(1)

        // Don't cache duplicate entries
        list.remove(query)

        // Because an exact earlier copy was removed above, saving "shoes" to [a, shoes, b] gives
        // [shoes, a, b].
        list.add(0, query)

        // With seven entries after insertion, only indexes 0 to 5 are kept, so the oldest query is
        // dropped.
        val toStore = if (list.size > MAX_ITEMS) {
            list.subList(0, MAX_ITEMS)
        } else {
            list
        }

        sharedPrefs.edit().putString(KEY_PREFS, gson.toJson(toStore)).apply()
    }

    companion object {
        private const val KEY_PREFS = "key_search_history"
        private const val MAX_ITEMS = 6
    }

}
