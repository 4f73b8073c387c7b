/*
 * Runs a checkout payment and reports its outcome as an Observable of PaymentEvent. performPayment
 * picks a path by the kind of method: null pays with credits through a single API call, while
 * alias and new methods first fetch payment params for a mobile token and then start a Datatrans
 * transaction whose listener callbacks become one event. After a transaction event, onPaymentEvent
 * refreshes the cart on success and clears isPaymentInProgress. toPaymentEvent turns any error
 * into a failed event and also clears the flag. The flag lives in the companion object, so every
 * instance shares it.
 */
package ch.mitaza.android.domain.payment

import ch.datatrans.payment.api.Transaction
import ch.datatrans.payment.api.TransactionListener
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.api.TransactionSuccess
import ch.datatrans.payment.exception.AppNotInstalledException
import ch.datatrans.payment.exception.TransactionException
import ch.datatrans.payment.paymentmethods.Card
import ch.datatrans.payment.paymentmethods.CardExpiryDate
import ch.mitaza.android.R
import ch.mitaza.android.dagger.components.ApplicationComponent
import ch.mitaza.android.domain.payment.methods.AliasPaymentMethod
import ch.mitaza.android.domain.payment.methods.NewPaymentMethod
import ch.mitaza.android.domain.payment.methods.PaymentMethod
import ch.mitaza.android.networking.models.ErrorNM
import ch.mitaza.android.networking.models.PaymentRequestNM
import ch.mitaza.android.networking.models.PaymentResponseNM
import ch.mitaza.android.presentation.MitaZaActivity

import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicBoolean

import retrofit2.HttpException

import timber.log.Timber

class PaymentInteractor(applicationComponent: ApplicationComponent) {

    private val cartAndCheckoutApi = applicationComponent.provideCartAndCheckoutApi()
    private val cartInteractor = applicationComponent.provideCartInteractor()

    /**
     * Wraps one Datatrans transaction in an Observable that emits a single event and then
     * completes, from whichever listener callback fires first. The transaction starts only when
     * the Observable is subscribed, because the setup runs inside Observable.create.
     */
    private fun launchTransactionFlow(transaction: Transaction, activity: MitaZaActivity): Observable<PaymentEvent> {

        // listen for transaction success / cancel / error
        return Observable.create { emitter ->

            val listener = object : TransactionListener {
                override fun onTransactionSuccess(result: TransactionSuccess) {
                    emitter.onNext(PaymentEvent.createSuccess(result.transactionId))
                    emitter.onComplete()
                }

                override fun onTransactionCancel(mobileToken: String) {
                    Timber.d("onTransactionCancel")
                    emitter.onNext(PaymentEvent.createCanceled())
                    emitter.onComplete()
                }

                override fun onTransactionError(exception: TransactionException) {
                    // A missing payment app gets a localized message from resources. Other
                    // transaction errors pass the exception's localizedMessage, which may be null.
                    // Neither failed event carries a throwable, and neither is sent as onError, so
                    // downstream operators see a normal item.
                    if (exception is AppNotInstalledException) {
                        Timber.e(exception)
                        emitter.onNext(
                            PaymentEvent.createFailed(
                                activity.getString(R.string.payment_melrivel_not_installed_exception),
                                null
                            )
                        )
                    } else {
                        Timber.e(exception, "Unexpected technical exception")
                        emitter.onNext(PaymentEvent.createFailed(exception.localizedMessage, null))
                    }
                    emitter.onComplete()
                }
            }

            // These options are set on the transaction just before it is started.
            transaction.options.testing = false
            transaction.options.useCertificatePinning = false
            transaction.options.appCallbackScheme = "ch.mitaza.android"
            // The listener is subscribed before the transaction starts, so callbacks from the
            // started flow can reach this emitter.
            Transaction.subscribe(activity, listener)
            TransactionRegistry.startTransaction(activity, transaction)
        }
    }

    private fun onPaymentEvent(event: PaymentEvent): Observable<PaymentEvent> {
        // on success, wait for the cart to refresh before clearing the progress flag
        return Observable.fromCallable {
            if (event.type == PaymentEvent.Type.SUCCESS) {
                // Blocks an io thread until the cart refresh finishes, so
                // the flag is cleared only afterwards. A refresh error is thrown out of this
                // callable and turned into a failed event by the caller's onErrorReturn.
                cartInteractor.refreshCart().blockingAwait()
            }
            // The flag is cleared for every event type, including cancel and failure, because
            // those arrive as items rather than errors.
            isPaymentInProgress.set(false)
            event
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Credit payments have no transaction id, so the success event carries an empty one.
     */
    private fun onSuccessfulPayment() = PaymentEvent.createSuccess("")

    private fun payWithAlias(nm: PaymentResponseNM, activity: MitaZaActivity): Observable<PaymentEvent> {
        return launchTransactionFlow(Transaction(nm.mobileToken), activity)
    }

    private fun payWithNewPaymentMethod(
        method: NewPaymentMethod,
        nm: PaymentResponseNM,
        activity: MitaZaActivity
    ): Observable<PaymentEvent> {

        // The card branch uses !! on the card number, month and year. A card method without
        // creditCard or those fields throws NullPointerException here. This runs inside flatMap,
        // so RxJava routes it to onErrorReturn, which produces a failed event. Non-card methods
        // pass only the mobile token.
        val transaction = if (method.isCreditCard) {
            // If it is a credit card, provide the credit card information directly
            Transaction(
                nm.mobileToken,
                Card(
                    method.dataTransType,
                    method.creditCard?.cardNumber!!,
                    CardExpiryDate(method.creditCard?.expirationMonth!!, method.creditCard?.expirationYear!!),
                    method.creditCard?.cvv?.toString(),
                    method.creditCard?.cardHolderName
                )
            )
        } else {
            Transaction(nm.mobileToken)
        }

        return launchTransactionFlow(transaction, activity)
    }

    /**
     * Failures are returned as failed PaymentEvents instead of Observable errors. In the credit
     * path there is no observeOn, so the event is delivered on an io thread. The alias and
     * new-method paths deliver on the main thread.
     */
    fun performPayment(method: PaymentMethod?, activity: MitaZaActivity, extras: JsonObject?): Observable<PaymentEvent> {

        // null == pay with credits
        if (method == null) {

            Timber.d("Paying with credits...")

            return cartAndCheckoutApi
                .payWithCredits()
                .subscribeOn(Schedulers.io())
                .map { onSuccessfulPayment() }
                .onErrorReturn { toPaymentEvent(it) }

        } else if (method is AliasPaymentMethod) {

            // for aliases the mobile token is requested first, then the transaction is started
            Timber.d("Paying with alias...")
            // The flag is set before the params request. onPaymentEvent clears it after the
            // transaction, and toPaymentEvent clears it on any error.
            isPaymentInProgress.set(true)

            // The params request runs on io. observeOn moves the response to the main thread
            // before flatMap, so the transaction is started from the main thread with the
            // activity.
            return this.cartAndCheckoutApi
                .getPaymentParams(
                    PaymentRequestNM.createAliasPaymentRequest(
                        method.pMethod,
                        method.id,
                        method.expirationMonth,
                        method.expirationYear,
                        extras
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response -> payWithAlias(response, activity) }
                .flatMap { event -> onPaymentEvent(event) }
                .onErrorReturn { toPaymentEvent(it) }

        } else if (method is NewPaymentMethod) {

            // for new payment methods the mobile token is required before, so we can provide directly
            // the credit card information to dataTrans
            Timber.d("Paying with new payment method...")
            isPaymentInProgress.set(true)

            // Saving an alias defaults to false when the method has no creditCard.
            return this.cartAndCheckoutApi
                .getPaymentParams(
                    PaymentRequestNM.createNewPaymentRequest(
                        method.pMethod,
                        method.creditCard?.isSaveAlias ?: false,
                        extras
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response -> payWithNewPaymentMethod(method, response, activity) }
                .flatMap { event -> onPaymentEvent(event) }
                .onErrorReturn { toPaymentEvent(it) }
        } else {

            // this should not happen
            return Observable.just(
                toPaymentEvent(
                    IllegalStateException(
                        activity.resources.getString(R.string.error_payment)
                    )
                )
            )
        }
    }

    /**
     * Logs the error and clears the progress flag. For an HttpException, ErrorNM parses the
     * response body and its message becomes the event message, with the exception kept as the
     * cause. If parsing throws, the failed event has neither a message nor a cause. Any other
     * throwable passes only its message.
     */
    private fun toPaymentEvent(e: Throwable): PaymentEvent {

        Timber.e(e)
        isPaymentInProgress.set(false)

        return if (e is HttpException) {
            try {
                val errorNm = ErrorNM.fromHttpException(e)
                return PaymentEvent.createFailed(errorNm.message, e)
            } catch (e: Exception) {
                Timber.e(e, "Error parsing discount code error response")
                return PaymentEvent.createFailed(null, null)
            }
        } else {
            PaymentEvent.createFailed(e.message, null)
        }
    }

    companion object {
        /**
         * The flag is shared by every PaymentInteractor. It is set to true only on the alias and
         * new-method paths, and reset to false after their events or on any error.
         */
        val isPaymentInProgress = AtomicBoolean(false)
    }
}
