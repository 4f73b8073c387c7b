/*
 * Builds the rows for one return's detail screen by zipping the first reference-data emission with
 * the return fetched for an order and RMA id. The result is one header, one info row, one row per
 * returned product and a footer holding a fixed address string. Errors from either source go to
 * handleError before the subscriber sees them.
 */
package ch.mitaza.android.presentation.myaccount.orders.returns.view.details

import android.content.res.Resources

import ch.mitaza.android.R
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.networking.api.AccountApi
import ch.mitaza.android.networking.models.ReferenceDataNM
import ch.mitaza.android.networking.models.account.ReturnsNM
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl

import io.reactivex.Maybe

class MyReturnViewModel(
    private val referenceDataInteractor: ReferenceDataInteractor,
    private val accountApi: AccountApi
) : HandledErrorViewModelImpl() {

    /**
     * If either source completes without a value, the zip completes empty and no rows are
     * produced.
     */
    fun getData(
        resources: Resources, orderId: String, rmaId: String
    ): Maybe<MyReturnDisplayData> = Maybe.zip(
        referenceDataInteractor.getReferenceData().firstElement(),
        accountApi.getReturn(orderId, rmaId)
    ) { rd: ReferenceDataNM, returns: ReturnsNM ->
        val returnItem = returns.items[0]
        // Only the first element of returns.items is read; an empty list throws inside the zipper,
        // which RxJava turns into an error that reaches doOnError.
        MyReturnDisplayData(
            ArrayList<MyReturnItem>().also { list ->
                returnItem.rmaId.let {
                    list.add(MyReturnItem.HeaderItem(rmaId = it))
                }
                returnItem.let {
                    MyReturnItem.ReturnInfoItem(
                        invoiceNumber = it.invoiceIncrementId.orEmpty(),
                        returnCreationDate = it.createdAt.orEmpty(),
                        status = it.statusName.orEmpty()
                    )
                }.let { list.add(it) }
                returnItem.orderItems.map {
                    // The reason label comes from the reference reason whose id equals
                    // finalReason; a null reason list or no match shows "N/A".
                    MyReturnItem.OrderItem(
                        name = it.name,
                        sku = it.sku,
                        qtyReturned = it.qty,
                        reason = rd.returnProductReasons?.find { r -> r.id == it.finalReason }?.label
                            ?: "N/A"
                    )
                }.let { list.addAll(it) }
                list.add(MyReturnItem.FooterItem(address = resources.getString(R.string.return_address)))
            }
        )
    }.doOnError { handleError(it) }
}
