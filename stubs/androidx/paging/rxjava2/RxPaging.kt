// Stands in for androidx.paging:paging-rxjava2 (RxPagingSource, Pager.flowable), which no registry
// serves here. Hands on to kotlinx-coroutines-rx2: the Single is awaited inside load, and the
// Pager's flow is exposed as a Flowable.
package androidx.paging.rxjava2

import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.PagingSource
import io.reactivex.Flowable
import io.reactivex.Single
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.await

abstract class RxPagingSource<Key : Any, Value : Any> : PagingSource<Key, Value>() {
    abstract fun loadSingle(params: LoadParams<Key>): Single<LoadResult<Key, Value>>

    final override suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value> =
        loadSingle(params).await()
}

val <Key : Any, Value : Any> Pager<Key, Value>.flowable: Flowable<PagingData<Value>>
    get() = flow.conflate().asFlowable()
