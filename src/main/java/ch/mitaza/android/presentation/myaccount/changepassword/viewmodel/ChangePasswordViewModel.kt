/*
 * Turns UI events into events for the screen. A change request stores both passwords, then calls
 * the account API on the IO scheduler, emitting ShowLoading before Success or a ShowMessage. A
 * retry event resends the stored passwords with an OTP context holding the entered pin, so a
 * ChangePasswordEvent is expected before any RetryEvent. Errors are handled per request, so the
 * merged stream keeps running.
 */
package ch.mitaza.android.presentation.myaccount.changepassword.viewmodel

import ch.mitaza.android.R
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.networking.api.AccountApi
import ch.mitaza.android.networking.models.ErrorNM
import ch.mitaza.android.networking.models.PasswordPolicyNM
import ch.mitaza.android.networking.models.account.ChangePasswordBodyNM
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl
import ch.mitaza.android.presentation.uievents.fromui.FromUiEvent
import ch.mitaza.android.presentation.uievents.toui.ShowLoading
import ch.mitaza.android.presentation.uievents.toui.ShowMessage
import ch.mitaza.android.presentation.uievents.toui.Success
import ch.mitaza.android.presentation.uievents.toui.ToUiEvent
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class ChangePasswordViewModel(
        private val referenceDataInteractor: ReferenceDataInteractor,
        private val accountApi: AccountApi
) : HandledErrorViewModelImpl() {
    /**
     * Written by each change request and read by a retry; both stay null if a retry arrives before
     * any change request.
     */
    private var lastOldPassword: String? = null
    private var lastNewPassword: String? = null

    private val changePassword = ObservableTransformer<ChangePasswordEvent, ToUiEvent> { event ->
        event.flatMap { onChangePassword ->
            lastOldPassword = onChangePassword.oldPassword
            lastNewPassword = onChangePassword.newPassword

            accountApi.changePassword(
                    ChangePasswordBodyNM(
                            onChangePassword.oldPassword,
                            onChangePassword.newPassword,
                            null
                    )
            )
                    .map { Success() as ToUiEvent }
                    .toObservable()
                    .startWith(ShowLoading)
                    .subscribeOn(Schedulers.io())
                    .onErrorReturn {
                        // When handleError returns true, the error is rethrown. onErrorReturn then
                        // fails the inner stream and onExceptionResumeNext ends it empty, so no
                        // message is emitted and the outer stream is not terminated.
                        if (handleError(it)) {
                            throw it
                        } else {
                            onError(it)
                        }
                    }
                    .onExceptionResumeNext(Observable.empty())
        }
    }

    // Repeats the last password change, attaching the entered OTP pin to the verification context
    private val retryChangePassword = ObservableTransformer<RetryEvent, ToUiEvent> { event ->
        event.flatMap { retryEvent ->
            val pin = retryEvent.pin

            // An OTP context sent with the retry takes precedence over the one held by the base
            // class; if both are null, the request goes out without one.
            val newOtpContext = retryEvent.newOtpContext ?: lastATOErrorContext

            // The pin is added in place to whichever context object was chosen.
            newOtpContext?.addProperty("otpInput", pin)

            accountApi.changePassword(
                    ChangePasswordBodyNM(
                            lastOldPassword,
                            lastNewPassword,
                            newOtpContext
                    )
            )
                    .map { Success() as ToUiEvent }
                    .toObservable()
                    .startWith(ShowLoading)
                    .subscribeOn(Schedulers.io())
                    .onErrorReturn {
                        if (handleError(it)) {
                            throw it
                        } else {
                            onError(it)
                        }
                    }
                    .onExceptionResumeNext(Observable.empty())
        }
    }

    /**
     * An HTTP error shows the message parsed from its response; any other failure shows the
     * generic error string.
     */
    internal fun onError(e: Throwable) = if (e is HttpException) {
        val errorNM = ErrorNM.fromHttpException(e)
        ShowMessage(errorNM.message, null)
    } else {
        ShowMessage(null, R.string.generic_error_message)
    }

    fun bindUiEvents(events: Observable<FromUiEvent>): Observable<ToUiEvent> {
        // publish subscribes to the UI events once and shares them, so each event reaches both
        // type filters without a second upstream subscription.
        return events.publish { shared ->
            Observable.mergeArray(
                    shared.ofType(ChangePasswordEvent::class.java).compose(changePassword),
                    shared.ofType(RetryEvent::class.java).compose(retryChangePassword)
            )
        }
    }

    /**
     * singleOrError fails unless the reference data emits exactly one item, whose password policy
     * may be null.
     */
    fun getPasswordPolicy(): Single<PasswordPolicyNM?> = referenceDataInteractor
            .referenceData
            .subscribeOn(Schedulers.io())
            .map { it.passwordPolicyNM }
            .singleOrError()
}
