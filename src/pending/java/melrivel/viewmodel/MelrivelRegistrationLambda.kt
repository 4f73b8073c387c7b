/*
 * Runs a registration task built from the shared transaction model's request and properties,
 * stores the returned transaction id on that model and posts the token to the view model.
 */
package melrivel.viewmodel

import payment.xml.StartRegistrationTask
import app.payment.ui.PaymentServices
import core.AppState
import response.AuthorizeResult

// Starts the MELRIVEL registration and publishes the returned token.
internal class MelrivelRegistrationLambda(private val viewModel: MelrivelViewModel) {
    suspend operator fun invoke() {
        // Throws before any network call if the model or its request is missing.
        val request = AppState.transactionModel!!.run { request!! }
        val client = PaymentServices.client()
        val properties = AppState.transactionModel!!.run { config.properties }
        val registrationResult = client.execute<AuthorizeResult>(
            StartRegistrationTask(client, request, properties),
            "Unable to start MELRIVEL registration."
        )
        // The id is stored before the token is posted, so a token observer already finds it on the
        // model.
        AppState.transactionModel!!.transactionId = registrationResult.transactionId
        viewModel.resultLiveData.postValue(registrationResult.token)
    }
}
