/*
 * Stores the recently viewed list as one Gson JSON string in the private "recently_viewed"
 * preferences file. Reads run lazily inside a Single, and writes apply asynchronously.
 * setRecentlyViewedItems replaces the whole stored list, so callers pass the full list each time.
 */
package ch.mitaza.android.search.data.repository

import android.content.Context
import ch.mitaza.android.search.domain.RecentlyViewedItem
import ch.mitaza.android.search.domain.RecentlyViewedRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single

class RecentlyViewedRepositoryImpl(context: Context) : RecentlyViewedRepository {

    private val sharedPrefs = context.getSharedPreferences("recently_viewed", Context.MODE_PRIVATE)
    private val gson = Gson()

    override fun clearRecentlyViewed() {
        // Removes every key in this preferences file, not only the list.
        sharedPrefs.edit().clear().apply()
    }

    override fun getRecentlyViewedItems(): Single<List<RecentlyViewedItem>> {
        return Single.fromCallable {
            val json = sharedPrefs.getString(KEY_PREFS, null)
            if (json != null) {
                // The TypeToken keeps the generic element type so Gson builds RecentlyViewedItem
                // objects.
                val type = object : TypeToken<ArrayList<RecentlyViewedItem>>() {}.type
                gson.fromJson(json, type)
            } else {
                emptyList<RecentlyViewedItem>()
            }
        }
    }

    override fun setRecentlyViewedItems(items: List<RecentlyViewedItem>) {
        sharedPrefs.edit().putString(KEY_PREFS, gson.toJson(items)).apply()
    }

    companion object {
        private const val KEY_PREFS = "key_search_history"
    }

}
