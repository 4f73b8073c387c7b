package ch.mitaza.android.search.domain

import io.reactivex.Single

/**
 * Stores the items the user opened, newest first.
 */
interface RecentlyViewedRepository {

    fun clearRecentlyViewed()

    fun getRecentlyViewedItems(): Single<List<RecentlyViewedItem>>

    fun setRecentlyViewedItems(items: List<RecentlyViewedItem>)
}
