/*
 * Keeps the Compose state for an email-change form and sends the new address to the server.
 * onEmailChanged updates the typed value and whether the button is enabled, and onValidateClick
 * checks the format before calling updateEmailAddress, which runs on an IO thread and reports back
 * on the main thread. On a 401 or 403 that asks for a PIN, the server's context is saved and a
 * pinChallenge event is posted. retryUpdateEmailAddress adds the OTP to that context and sends the
 * request again. Other 401 or 403 responses log the user out and post DENY, and every other
 * failure fills error.
 */
package ch.mitaza.android.presentation.myaccount.emailupdate.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.mitaza.android.R
import ch.mitaza.android.domain.LoginInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.models.DetailedErrorNM
import ch.mitaza.android.networking.models.toDetailedError
import ch.mitaza.android.presentation.common.ATOResponse
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.util.FormUtils
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import timber.log.Timber

/**
 * ViewModel which handles the validation and the update of the user email address.
 */
class UpdateEmailViewModel(
    private val referenceDataInteractor: ReferenceDataInteractor,
    private val userInteractor: UserInteractor,
    private val loginInteractor: LoginInteractor,
) : ViewModel() {

    /**
     * Holds the update and logout subscriptions so that onCleared can cancel them together and no
     * callback reaches this ViewModel after it is cleared.
     */
    private val disposable = CompositeDisposable()

    // the current user email address
    var email: MutableState<String> = mutableStateOf(userInteractor.getUserEmail())
        private set

    // the updated user email address
    var emailValue = mutableStateOf<String>(userInteractor.getUserEmail())
        private set
    var emailError = mutableStateOf<UiText?>(null)
        private set

    var showLoadingDialog = mutableStateOf(false)
        private set
    val isSuccess = mutableStateOf(false)

    // state which remembers whether button is enabled
    val validateButtonEnabled = mutableStateOf(false)

    private val _pinChallenge = MutableLiveData<ATOResponse>()
    val pinChallenge: LiveData<ATOResponse> = _pinChallenge

    val error = mutableStateOf<UiText?>(null)

    /**
     * Context JSON from the latest ATO challenge or wrong-OTP response. It is only replaced when a
     * later response of that kind carries a context.
     */
    private var lastErrorContext: JsonObject? = null

    /**
     * Passing null sends the request without ATO data; a retry passes the saved context together
     * with the OTP.
     */
    private fun updateEmailAddress(jsonObject: JsonObject?) {
        showLoadingDialog.value = true
        disposable.add(
            userInteractor.updateUserEmail(emailValue.value, jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        showLoadingDialog.value = false
                        isSuccess.value = true
                    },
                    {
                        onError(it)
                    },
                )
        )
    }

    private fun onError(e: Throwable) {
        showLoadingDialog.value = false
        when (e) {
            is HttpException -> {
                when (e.code()) {
                    //unauthorized
                    401, 403 -> {
                        // Reads the error body into a DetailedErrorNM; its error code decides
                        // whether the user must enter a PIN or is denied.
                        val error = e.toDetailedError()
                        if (error != null && error.errorCode() == DetailedErrorNM.ATO_CHALLENGE) {
                            error.context?.let {
                                // saving the information we need for the next PIN call
                                // if we are asked for one
                                lastErrorContext = it
                            }
                            _pinChallenge.postValue(
                                ATOResponse(
                                    ATOResponse.Type.CHALLENGE,
                                    UiText.DynamicString(error.message.orEmpty())
                                )
                            )
                        } else if (error != null && error.errorCode() == DetailedErrorNM.ATO_WRONG_EXPIRED_OTP) {
                            error.context?.let {
                                // saving the information we need for the next PIN call
                                // if we are asked for one
                                lastErrorContext = it
                            }
                            _pinChallenge.postValue(
                                ATOResponse(
                                    ATOResponse.Type.WRONG_EXPIRED_OTP,
                                    UiText.DynamicString(error.message.orEmpty())
                                )
                            )
                        } else {
                            // The logout result is only logged; DENY is posted straight away
                            // without waiting for the logout to finish.
                            disposable.add(
                                loginInteractor.logout()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        { Timber.d("Logged out") },
                                        { Timber.e(it) })
                            )
                            _pinChallenge.postValue(
                                ATOResponse(
                                    ATOResponse.Type.DENY,
                                    error?.message?.let(UiText::DynamicString)
                                )
                            )
                        }
                    }
                    else -> {
                        // If the body has no readable message, error becomes null and no error
                        // dialog is shown.
                        val genericResponseError = e.toDetailedError()
                        error.value = genericResponseError?.message?.let { UiText.DynamicString(it) }
                    }
                }
            }

            else -> {
                // Failures that are not HTTP errors, such as network errors, show the generic
                // message.
                error.value = UiText.StringResource(R.string.generic_error_message)
            }
        }
    }

    fun closeErrorDialog() {
        error.value = null
    }

    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

    fun onEmailChanged(email: String) {
        // Input that contains a space is not stored in emailValue, but the raw input is still
        // passed to setTempEmail.
        if (!email.contains(" ")) {
            emailValue.value = email
        }
        userInteractor.setTempEmail(email)
        validateButtonEnabled.value =
            userInteractor.getUserEmail() != emailValue.value && emailValue.value.isNotEmpty()
        // While typing, any text clears the field error, so the format check runs only when the
        // field is empty.
        emailError.value = if (emailValue.value.isNotEmpty()) {
            null
        } else {
            FormUtils.checkEmail(emailValue.value)
        }
    }

    fun onValidateClick() {
        // A non-null result from checkEmail stops the request and is shown on the field.
        emailError.value = FormUtils.checkEmail(emailValue.value)
        if (emailError.value == null) {
            updateEmailAddress(null)
        }
    }

    fun retryUpdateEmailAddress(otp: String?, ato: JsonObject?) {
        // An ato argument takes precedence over the saved context.
        val jsonObject = ato ?: lastErrorContext

        // if `lastErrorContext` and ato are null, we don't have AtO data and can't retry
        if (jsonObject != null || ato != null) {
            // addProperty changes that object in place, so when the saved context is used, it
            // keeps otpInput for later retries.
            jsonObject?.addProperty("otpInput", otp)
            updateEmailAddress(jsonObject ?: ato)
        }
    }
}
