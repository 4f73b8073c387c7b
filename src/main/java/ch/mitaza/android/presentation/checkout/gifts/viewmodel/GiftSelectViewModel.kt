/*
 * Turns the interactor's gifts into display rows and sends the rows the user ticked back to it.
 * giftDisplayData maps the interactor's gifts again on every read. selectGifts keeps only the
 * selected rows, wraps their ids and runs the call on the io scheduler. Both success and failure
 * end up as a GiftEvent, and failures reach handleError first.
 */
package ch.mitaza.android.presentation.checkout.gifts.viewmodel

import ch.mitaza.android.domain.checkout.CheckoutInteractor
import ch.mitaza.android.networking.models.DiscountCodeNM
import ch.mitaza.android.networking.models.ErrorNM
import ch.mitaza.android.presentation.checkout.gifts.data.GiftDisplayData
import ch.mitaza.android.presentation.checkout.gifts.data.GiftEvent
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class GiftSelectViewModel(
    private val checkoutInteractor: CheckoutInteractor
) : HandledErrorViewModelImpl() {

    /**
     * Each access builds a new chain from checkoutInteractor.gifts, copying id, label and
     * isSelected unchanged.
     */
    val giftDisplayData: Single<List<GiftDisplayData>>
        get() = checkoutInteractor.gifts.map { giftNMs -> giftNMs.map { GiftDisplayData(it.id, it.label, it.isSelected) } }

    fun selectGifts(giftDisplayDatas: List<GiftDisplayData>): Single<GiftEvent> =
        checkoutInteractor
            .selectGifts(giftDisplayDatas.selectedItems().giftIdNM())
            .subscribeOn(Schedulers.io())
            .map { GiftEvent.createSuccessful(it) }
            .doOnError { handleError(it) }
            .onErrorReturn { throwable ->
                when (throwable) {
                    is HttpException -> {
                        // For HTTP failures the server's error message becomes the failure text;
                        // any other throwable gives a failed event with a null message.
                        val errorNM = ErrorNM.fromHttpException(throwable)
                        GiftEvent.createFailed(errorNM.message)
                    }
                    else -> GiftEvent.createFailed(null)
                }
            }
            .singleOrError()

    private fun List<GiftDisplayData>.selectedItems(): List<GiftDisplayData> =
        this.filter { it.isSelected }

    /**
     * Each remaining row's id becomes one GiftIdNM.
     */
    private fun List<GiftDisplayData>.giftIdNM() =
        this.map { DiscountCodeNM.GiftIdNM(it.id) }
}
