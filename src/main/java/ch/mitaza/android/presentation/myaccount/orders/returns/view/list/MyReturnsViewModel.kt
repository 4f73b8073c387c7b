/*
 * Fetches the account's returns and maps each into a ReturnItem, turning a missing sale name or
 * status into an empty string. The rmaId and orderId are passed through unchanged. Errors go to
 * handleError before the subscriber sees them.
 */
package ch.mitaza.android.presentation.myaccount.orders.returns.view.list

import ch.mitaza.android.networking.api.AccountApi
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl

import io.reactivex.Maybe

class MyReturnsViewModel(
    private val accountApi: AccountApi
) : HandledErrorViewModelImpl() {

    fun getData(): Maybe<MyReturnsDisplayData> = accountApi.getReturns()
        .map {
            MyReturnsDisplayData(it.items.map { r ->
                ReturnItem(
                    name = r.saleName.orEmpty(), rmaId = r.rmaId, orderId = r.orderId, status = r.statusName.orEmpty()
                )
            })
        }.doOnError { handleError(it) }
}
