/*
 * Fulfils listener callbacks by posting to LiveData. Tokens go to tokenLiveData after their
 * transaction id is stored on the shared model. Connection and secure-connection failures become
 * retry dialogs whose handlers hold this view model. Errors become dismiss dialogs.
 */
package melrivel.viewmodel

import androidx.lifecycle.viewModelScope
import ch.datatrans.payment.R
import app.payment.ui.ErrorFactory
import core.AppState
import core.BaseTransactionViewModel
import core.PaymentMethodType
import app.payment.sheet.ConnectionRetryModel
import app.payment.sheet.DismissDialogModel
import listener.TokenListener
import livedata.LiveEvent
import model.TransactionModel
import network.NetworkRequestQueue
import network.RetryCallback
import network.RetryListener

/**
 * Turns token, retry and error callbacks for a MELRIVEL payment into token and dialog events.
 */
internal class MelrivelViewModel(transactionModel: TransactionModel) :
    BaseTransactionViewModel(PaymentMethodType.MELRIVEL, transactionModel), TokenListener, RetryListener {
    /**
     * MelrivelRegistrationLambda posts the registration token here, kept apart from tokenLiveData,
     * which onToken fills.
     */
    val resultLiveData = LiveEvent<String>()
    private val retryHelper = NetworkRequestQueue(viewModelScope, this)

    override fun onToken(token: String, transactionId: String) {
        // Stored before posting, the same order as the registration path.
        AppState.transactionModel!!.transactionId = transactionId
        tokenLiveData.postValue(token)
    }

    override fun onConnectionRetry(retry: () -> Unit) {
        // The dialog gets both the raw retry function and a handler holding this view model.
        dialogLiveData.postValue(ErrorFactory.createConnectionRetryError(retry, RetryLoopHandler(this)))
    }

    override fun onRetryAction(retry: RetryCallback) {
        // Unlike the other retry paths, this builds the dialog directly and hands the
        // RetryCallback to its handler.
        dialogLiveData.postValue(
            ConnectionRetryModel(
                R.string.datatrans_sdk_error_title_generic,
                R.string.datatrans_sdk_error_message_connection_retry, RetryActionHandler(this, retry)
            )
        )
    }

    override fun onNoSecureConnection(retry: () -> Unit) {
        dialogLiveData.postValue(ErrorFactory.createNoSecureConnectionError(retry, RetryAuthHandler(this)))
    }

    override fun onError(e: Exception) {
        val handler = DismissActionHandler(this, e)
        when {
            // A saved payment method selects the generic title with the full authentication-failed
            // message. Otherwise the registration-failed title and short message are used. Both
            // dialogs share one handler carrying the exception.
            AppState.transactionModel!!.savedPaymentMethod != null ->
                dialogLiveData.postValue(
                    DismissDialogModel(
                        R.string.datatrans_sdk_error_title_generic,
                        R.string.datatrans_sdk_error_message_authentication_failed, handler
                    )
                )

            else -> dialogLiveData.postValue(
                DismissDialogModel(
                    R.string.datatrans_sdk_error_title_registration_failed,
                    R.string.datatrans_sdk_error_message_authentication_failed_short, handler
                )
            )
        }
    }
}
