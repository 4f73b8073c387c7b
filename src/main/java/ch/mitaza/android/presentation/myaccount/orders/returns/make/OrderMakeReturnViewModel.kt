/*
 * Builds the data for the make-a-return screen and submits the return. getData pairs the first
 * reference-data emission with the order's items to make an OrderMakeReturnDisplayData whose
 * reason list holds labels. returnProducts reads the reference data again and turns each item's
 * selectedReason index back into a reason value, so both depend on the reasons keeping the same
 * order. Both streams pass errors to handleError and still deliver them to the subscriber.
 */
package ch.mitaza.android.presentation.myaccount.orders.returns.make

import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.networking.api.AccountApi
import ch.mitaza.android.networking.models.account.QtyAndReasonNM
import ch.mitaza.android.networking.models.account.ReturnBodyNM
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl
import io.reactivex.Completable
import io.reactivex.Single

class OrderMakeReturnViewModel(
    private val referenceDataInteractor: ReferenceDataInteractor,
    private val accountApi: AccountApi,
) : HandledErrorViewModelImpl() {

    /**
     * Single.zip waits for both sources and fails if either fails; firstOrError takes only the
     * first reference-data emission, and missing reasons give an empty label list.
     */
    fun getData(orderId: String) =
        Single.zip(
            referenceDataInteractor.getReferenceData().firstOrError(),
            accountApi.getOrderItems(orderId),
            { referenceData, orderItemsList ->
                OrderMakeReturnDisplayData(
                    orderItems = orderItemsList.items.map {
                        // Each item starts unchecked with reason index 0 and quantity 1, which is
                        // the picker's lower bound, so its decrement button starts disabled.
                        OrderItem(
                            id = it.itemId,
                            isChecked = false,
                            sku = it.sku,
                            name = it.name,
                            qtyShipped = it.qtyShipped,
                            selectedReason = 0,
                            qtyToReturn = 1,
                        )
                    }.toMutableList(),
                    returnReasons = (referenceData.returnProductReasons?.map { it.label } ?: listOf()).toMutableList(),
                )
            }
        ).doOnError(::handleError)

    fun returnProducts(orderId: String, orderItems: List<OrderItem>?): Completable {
        // A null list completes at once without calling the API.
        orderItems ?: return Completable.complete()
        return referenceDataInteractor.getReferenceData()
            .firstOrError()
            .flatMapCompletable { referenceData ->
                val reason = referenceData.returnProductReasons!!
                accountApi.returnItems(orderId, ReturnBodyNM(
                    items = orderItems.associate {
                        // Items are keyed by id, so a duplicate id keeps only the last item, and
                        // every passed item is sent whatever its isChecked. selectedReason indexes
                        // the reference reasons: index 2 sends the value of the third reason,
                        // whose label was shown at spinner position 2.
                        it.id to QtyAndReasonNM(
                            qty = it.qtyToReturn,
                            reason = reason[it.selectedReason].value,
                        )
                    }
                ))
                    .ignoreElement()
            }
            .doOnError(::handleError)
    }
}
