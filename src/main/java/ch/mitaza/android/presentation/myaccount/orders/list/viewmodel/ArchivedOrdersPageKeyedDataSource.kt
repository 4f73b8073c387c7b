/*
 * Feeds archived order rows to Paging 3 from MyArchivedOrdersViewModel.load. Keys are row index
 * values: the first load uses 1, each next key is the last row's index plus one, and a refresh
 * restarts at the row nearest the anchor.
 */
package ch.mitaza.android.presentation.myaccount.orders.list.viewmodel

import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource

import ch.mitaza.android.presentation.myaccount.orders.list.data.MyOrdersListDisplayData

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ArchivedOrdersPageKeyedDataSource constructor(
        private val ordersViewModel: MyArchivedOrdersViewModel
) : RxPagingSource<Int, MyOrdersListDisplayData.ListDisplayData>() {

    private fun toLoadResult(
            list: List<MyOrdersListDisplayData.ListDisplayData>,
            limit: Int
    ): LoadResult<Int, MyOrdersListDisplayData.ListDisplayData> {
        return LoadResult.Page(
            data = list,
            prevKey = null,
            // A next key exists only when the last index is a multiple of the load size
            nextKey = list.lastOrNull()?.index.let {
                // With load size 20, a last index of 40 gives next key 41, while 37 gives null and
                // ends paging, as does an empty list.
                if (it != null && it % limit == 0) it.plus(1) else null
            }
        )
    }

    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, MyOrdersListDisplayData.ListDisplayData>> {
        val page = params.key ?: 1
        return ordersViewModel.load(page, params.loadSize)
                .subscribeOn(Schedulers.io())
                .map { toLoadResult(it, params.loadSize) }
                .onErrorReturn { LoadResult.Error(it) }
    }

    override fun getRefreshKey(state: PagingState<Int, MyOrdersListDisplayData.ListDisplayData>): Int? {
        return state.anchorPosition?.let { state.closestItemToPosition(it)?.index }
    }
}
