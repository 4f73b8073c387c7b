/*
 * Pages product data for the paging library by asking the collection interactor for a batch that
 * starts at an integer cursor. loadSingle runs the request on the IO scheduler and builds a page
 * through toLoadResult. Any error becomes an error result rather than failing the stream. Paging
 * only moves forward, because prevKey is always null.
 */
package ch.mitaza.android.presentation.collection.main.viewmodel

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource

import ch.mitaza.android.presentation.collection.main.data.ProductData

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class MyItemKeyedDataSource(private val collectionInteractor: CollectionInteractor) :
    RxPagingSource<Int, ProductData>() {

    private fun toLoadResult(list: List<ProductData>, cursor: Int): LoadResult<Int, ProductData> {
        val lastKey = list.lastOrNull()?.let {
            // The next key is one past the last item's productIndex, so cursor 0 with a last index
            // of 19 gives 20. An empty list, a null index, or a last index equal to the cursor
            // gives null, which ends paging.
            if (it.productIndex == cursor) null else it.productIndex?.plus(1)
        }
        return LoadResult.Page(
                data = list,
                prevKey = null,
                nextKey = lastKey
        )
    }

    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, ProductData>> {
        // The first load has no key, so it starts at 0.
        val cursor = params.key ?: 0
        return collectionInteractor.loadMore(cursor, params.loadSize)
                .subscribeOn(Schedulers.io())
                .map { toLoadResult(it, cursor) }
                .onErrorReturn { LoadResult.Error(it) }
    }

    override fun getRefreshKey(state: PagingState<Int, ProductData>): Int? {
        // Refresh restarts at the productIndex of the item nearest the anchor. A null result makes
        // loadSingle start again at 0.
        return state.anchorPosition?.let { state.closestItemToPosition(it)?.productIndex }
    }

}
