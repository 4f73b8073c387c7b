/*
 * Requests a reCAPTCHA token through SafetyNet for the given activity and reports the result to
 * the caller's callbacks. A non-empty token goes to onSuccess. On failure, handleCaptchaFailure
 * logs the error and may show a toast, and then onError runs.
 */
package ch.mitaza.android.presentation.loginregister.common.viewmodel

import android.widget.Toast

import ch.mitaza.android.R
import ch.mitaza.android.presentation.MitaZaActivity

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.safetynet.SafetyNetApi

import timber.log.Timber

fun showCaptcha(
    activity: MitaZaActivity, onSuccess: (String) -> Unit, onError: () -> Unit,
) {
    val siteKey = "YOUR_RECAPTCHA_SITE_KEY"

    SafetyNet.getClient(activity).verifyWithRecaptcha(siteKey)
        .addOnSuccessListener(activity) { response: SafetyNetApi.RecaptchaTokenResponse ->
            val userResponseToken: String? = response.tokenResult
            // A null or empty token calls neither callback, so the caller gets no signal in that
            // case.
            if (userResponseToken?.isNotEmpty() == true) {
                // Received captcha token
                onSuccess(userResponseToken)
            }
        }
        .addOnFailureListener(activity) { e: Exception ->
            handleCaptchaFailure(activity = activity, exception = e)
            onError()
        }
}

private fun handleCaptchaFailure(
    activity: MitaZaActivity, exception: Exception,
) {
    // Service errors are only logged by their status name; any other exception is logged and also
    // shown to the user as a generic toast.
    if (exception is ApiException) {
        // An error occurred when communicating with the reCAPTCHA service. Refer to the status
        // code to handle the error appropriately.
        val statusCode: Int = exception.getStatusCode()
        Timber.e("Error: %s", CommonStatusCodes.getStatusCodeString(statusCode))
    } else {
        // A different, unknown type of error occurred.
        Timber.e("Error: %s", exception.message)
        Toast.makeText(activity, R.string.generic_error_message, Toast.LENGTH_SHORT).show()
    }
}
