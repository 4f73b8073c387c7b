package ch.mitaza.android.presentation.myaccount.orders.list.viewmodel

import ch.mitaza.android.presentation.myaccount.orders.list.data.MyOrdersListDisplayData
import ch.mitaza.android.presentation.uievents.fromui.FromUiEvent
import io.reactivex.Observable

/**
 * The view model behind an orders list (current or archived): turns the list's UI events into
 * successive screen states.
 */
interface IMyOrdersViewModel {
    fun bindUiEvents(events: Observable<FromUiEvent>): Observable<MyOrdersListDisplayData>
}
