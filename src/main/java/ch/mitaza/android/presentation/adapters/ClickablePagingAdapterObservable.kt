/*
 * Extension that exposes item clicks of a ClickablePagingDataAdapter as an Observable of
 * ListItemClick events.
 */
package ch.mitaza.android.presentation.adapters

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable

fun <T : Any, VH : RecyclerView.ViewHolder> ClickablePagingDataAdapter<T, VH>.itemClicks(): Observable<ListItemClick<T>> {
    return ClickablePagingAdapterObservable(this)
}
