/*
 * Handles an exception reported together with a DCC type. It always stops the loading indicator,
 * then either shows a dismissable retry dialog or goes on to build the card.
 */
package cardform

import app.payment.sheet.DismissDialogModel
import ch.datatrans.payment.R
import dcc.DccType
import payment.xml.TransactionFailureException

class ConnectionErrorHandler(private val viewModel: CardFormViewModel) :
    (Exception, DccType) -> Unit {
    /**
     * The DCC type argument is ignored.
     */
    override fun invoke(exception: Exception, unused: DccType) {
        viewModel.loadingLiveData.postValue(false)
        // Only a TransactionFailureException ends in the error dialog. Any other exception falls
        // through to createCard, which throws if the form is invalid.
        if (exception is TransactionFailureException) {
            viewModel.navigationLiveData.postValue(
                DismissDialogModel(
                    R.string.datatrans_sdk_error_title_generic,
                    R.string.datatrans_sdk_error_message_connection_retry,
                    DismissAction(viewModel)
                )
            )
        } else {
            viewModel.createCard()

        }
    }

}
