/*
 * Turns the checkout interactor's discount request into a stream of DiscountCodeEvent values and
 * maps upstream errors to FAILED events instead of passing them on. A successful response message
 * becomes a SUCCESS event. An HttpException is parsed with ErrorNM.fromHttpException, and its
 * message goes into a FAILED event. Any other throwable gives a FAILED event with no message.
 */
package ch.mitaza.android.presentation.checkout.discountcode.viewmodel

import ch.mitaza.android.domain.checkout.CheckoutInteractor
import ch.mitaza.android.networking.models.ErrorNM
import ch.mitaza.android.presentation.checkout.discountcode.data.DiscountCodeEvent

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

class DiscountCodeViewModel(
    private val checkoutInteractor: CheckoutInteractor
) {

    fun applyDiscountCode(discountCode: String): Observable<DiscountCodeEvent> {
        return checkoutInteractor
                .applyDiscount(discountCode)
                .subscribeOn(Schedulers.io())
                .map { message -> DiscountCodeEvent.createSuccessful(message) }
                .onErrorReturn { throwable ->
                    if (throwable is HttpException) {
                        val genericResponse = ErrorNM.fromHttpException(throwable)
                        DiscountCodeEvent.createFailed(genericResponse.message)
                    } else {
                        DiscountCodeEvent.createFailed(null)
                    }
                }
    }
}
