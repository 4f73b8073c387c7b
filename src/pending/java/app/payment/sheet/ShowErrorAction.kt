/*
 * When invoked, clears the controller's progress state, then posts the held technical error;
 * postValue lets this run off the main thread.
 */
package app.payment.sheet

import ch.datatrans.payment.exception.TechnicalException

class ShowErrorAction(val viewModel: PaymentFlowController, val error: TechnicalException) : () -> Unit {
    override operator fun invoke() {
        viewModel.progressState.postValue(null)
        viewModel.technicalError.postValue(error)
    }
}
