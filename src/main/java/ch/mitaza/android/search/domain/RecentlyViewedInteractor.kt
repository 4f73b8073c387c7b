/*
 * Keeps a list of recently viewed items through the repository, dropping entries older than thirty
 * days or whose availableUntil time has passed. saveItem reads the stored list, moves the item to
 * the front, caps the list at 100 and writes it back, then pushes a signal through a
 * BehaviorSubject. getRecentlyViewedItemsObservable reloads and filters the list on every such
 * signal, and once on subscription because the subject starts with a value.
 */
package ch.mitaza.android.search.domain

import android.annotation.SuppressLint
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import java.util.concurrent.TimeUnit
import timber.log.Timber

class RecentlyViewedInteractor(
    private val recentlyViewedRepository: RecentlyViewedRepository
) {

    private val subject = BehaviorSubject.createDefault(true)

    private fun filterOldAndUnavailableItems(
        currentTimeMills: Long,
        item: RecentlyViewedItem
    ): Boolean {
        val isNotOlderThanThirtyDays =
            (currentTimeMills - item.timestampViewed < TimeUnit.DAYS.toMillis(30))

        // An item with no availableUntil is kept on age alone. With one, the time must still lie
        // in the future, so availableUntil equal to now is dropped.
        val isNotOfferWon = item.availableUntil == null
        val offerTimeNotExpired = item.availableUntil?.let { it > currentTimeMills } ?: false

        return isNotOlderThanThirtyDays && (isNotOfferWon || offerTimeNotExpired)
    }

    fun clearRecentlyViewedItems() {
        recentlyViewedRepository.clearRecentlyViewed()
    }

    fun getRecentlyViewedItems(): Single<List<RecentlyViewedItem>> =
        recentlyViewedRepository.getRecentlyViewedItems()
            .map { items ->
                val currentTimeMills = Date().time
                items.filter { filterOldAndUnavailableItems(currentTimeMills, it) }
            }

    fun getRecentlyViewedItemsObservable(): Observable<List<RecentlyViewedItem>> {
        return subject.flatMapSingle {
            getRecentlyViewedItems()
        }
    }

    @SuppressLint("CheckResult")
    fun saveItem(item: RecentlyViewedItem) {
        recentlyViewedRepository.getRecentlyViewedItems()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val currentTimeMills = Date().time
                val items = it.filter { filterOldAndUnavailableItems(currentTimeMills, it) }
                    .toMutableList()
                // remove matches by id through RecentlyViewedItem.equals, so viewing an item again
                // replaces its old entry instead of duplicating it.
                items.remove(item)
                items.add(0, item)

                val list = if (items.size > 100) {
                    items.subList(0, 100)
                } else {
                    items
                }

                recentlyViewedRepository.setRecentlyViewedItems(list)
                subject.onNext(true)
            }, {
                Timber.e(it)
            })
    }

    companion object
}
