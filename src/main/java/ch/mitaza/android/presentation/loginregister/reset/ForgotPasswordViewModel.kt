/*
 * Runs a forgot-password screen. It holds the typed email, its validation error and a loading flag
 * as Compose state, checks the email on click, asks for a captcha and then sends a recovery
 * request through the login interactor. Results come back on the interactor's event stream, which
 * the init block turns into a Flow that clears the loading flag and keeps the latest error
 * context. That stored context lets onPinEntered resend the request with a one-time PIN when the
 * caller passes no context of its own.
 */
package ch.mitaza.android.presentation.loginregister.reset

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import ch.mitaza.android.domain.LoginInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.loginregister.common.viewmodel.showCaptcha
import ch.mitaza.android.presentation.loginregister.data.Event
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.util.FormUtils
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow
import timber.log.Timber

class ForgotPasswordViewModel(
    private val loginInteractor: LoginInteractor,
    private val userInteractor: UserInteractor
) : ViewModel() {
    private var lastErrorContext: JsonObject? = null

    var email: MutableState<String> = mutableStateOf("")
        private set

    var emailError: MutableState<UiText?> = mutableStateOf(null)
        private set

    var showLoadingDialog: MutableState<Boolean> = mutableStateOf(false)
        private set

    val events: Flow<Event>

    init {
        events = loginInteractor.getLoginRegisterEvents()
            .doOnNext {
                // Hide any loading dialogs
                showLoadingDialog.value = false

                // Only a non-null context overwrites the stored one, so an event without a context
                // keeps the previous context.
                it.errorContext?.let { errorContext ->
                    lastErrorContext = errorContext
                }
            }
            .doOnError {
                showLoadingDialog.value = false // Hide any loading dialogs
            }.asFlow()
    }

    private val disposable = CompositeDisposable()

    private fun recoverPassword(captchaResponse: String) {
        showLoadingDialog.value = true
        loginInteractor.recoverPassword(email.value, captchaResponse)
    }

    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

    fun onEmailChanged(email: String) {
        // Input containing a space is left out of the field state, yet the temp email below still
        // receives it.
        if (!email.contains(" ")) {
            this.email.value = email
        }
        userInteractor.setTempEmail(email)
    }

    fun onForgotPasswordClick(activity: MitaZaActivity) {
        emailError.value = FormUtils.checkEmail(email.value)

        // An invalid email stops here, so neither the captcha nor the loading dialog appears.
        if (emailError.value != null) return

        showCaptcha(activity, ::recoverPassword) {
            // recoverPassword, which sets the loading flag, is the captcha callback; this block
            // only clears the flag.
            showLoadingDialog.value = false
        }
    }

    fun onPinEntered(otpInput: String?, context: JsonObject?) {
        // With no context from either source there is nothing to attach the PIN to.
        if (lastErrorContext == null && context == null) {
            return // NO-OP
        }

        if (otpInput != null) {
            (context ?: lastErrorContext!!).apply {
                addProperty("otpInput", otpInput)
            }.also {
                loginInteractor.recoverPassword(email.value, it)
            }
        } else {
            Timber.e("PinVerificationActivity did not return pin")
        }
    }
}
