/*
 * Asks the checkout API which payment methods are available and reduces the answer to whether
 * SwissBilling is usable.
 */
package ch.mitaza.android.domain.payment

import ch.mitaza.android.networking.api.CartAndCheckoutApi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AvailablePaymentMethodInteractor(private val cartAndCheckoutApi: CartAndCheckoutApi) {

    /**
     * It will not emit erros
     */
    fun isSwissBillingAvailable(): Observable<Boolean> {
        return cartAndCheckoutApi.checkAvailablePaymentMethods()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // A missing method list, no SwissBilling entry or a null isAvailable all give
                // false.
                it.paymentMethods?.find {
                    it.key == "SwissBilling"
                }?.isAvailable ?: false
            }
            .onErrorReturn {
                false
            }
            .toObservable()
    }

}
