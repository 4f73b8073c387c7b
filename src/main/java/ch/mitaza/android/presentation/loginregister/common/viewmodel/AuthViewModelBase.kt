/*
 * Holds the shared form state and social sign-in handling for login and registration screens, and
 * leaves the actual authentication calls to subclasses through the four authWith methods. A
 * Facebook, Google or Apple result stores its own credential, clears the other two and starts
 * authentication with a null error context. Events from the login interactor and from this class
 * are merged into one events flow, which hides the loading dialog and remembers the last error
 * context. When a one-time PIN arrives, onPinEntered adds it to that context and repeats the
 * authentication with whichever credential is stored.
 */
package ch.mitaza.android.presentation.loginregister.common.viewmodel

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import ch.mitaza.android.domain.LoginInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.loginregister.data.Event
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.util.FormUtils

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.UUID

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow

import timber.log.Timber

/**
 * Declares shared fields and properties and some logic to handle social login flows
 */
abstract class AuthViewModelBase(
    protected val loginInteractor: LoginInteractor,
    protected val referenceDataInteractor: ReferenceDataInteractor,
    val googleSignInClient: GoogleSignInClient,
) : ViewModel() {
    /**
     * Compose state read by the form, written by onEmailChanged and onPasswordChanged and read by
     * the validators and onPinEntered.
     */
    val email = mutableStateOf("")
    val password = mutableStateOf("")

    /**
     * Null means the field shows no error; the validators set these only when showErrors is true.
     */
    val emailError = mutableStateOf<UiText?>(null)
    val passwordError = mutableStateOf<UiText?>(null)

    val showLoadingDialog = mutableStateOf(false)

    /**
     * Carries events raised here (missing Facebook email permission, failed Google sign-in); being
     * a PublishSubject, it drops anything emitted while events has no collector.
     */
    private val otherLoginEvents = PublishSubject.create<Event>()
    /**
     * Every event from either source hides the loading dialog, and a non-null errorContext
     * replaces lastErrorContext so onPinEntered can retry; an error in the stream also hides the
     * dialog. Each collector of the flow subscribes to both sources separately.
     */
    val events: Flow<Event> = Observable.merge(
        (loginInteractor.loginRegisterEvents), otherLoginEvents
    )
        .doOnNext {
            showLoadingDialog.value = false
            it.errorContext?.let { lastErrorContext = it }
        }
        .doOnError { showLoadingDialog.value = false }
        .asFlow()

    // Apple Login State
    var appleAuthURLFull: String? = null
        private set
    var appleRedirectUrl: String? = null
        private set
    var appleState: String? = null
        private set

    /**
     * Holds subscriptions made here and in subclasses; onCleared clears them all.
     */
    protected val disposable = CompositeDisposable()

    /**
     * After any social result at most one of these three is non-null, and onPinEntered uses that
     * to choose which flow to repeat.
     */
    private var googleSignInAccount: GoogleSignInAccount? = null
    private var facebookToken: AccessToken? = null
    private var appleToken: String? = null

    private var lastErrorContext: JsonObject? = null

    private val facebookCallBackManager: CallbackManager = CallbackManager.Factory.create()
    private val facebookCallback: FacebookCallback<LoginResult> =
        object : FacebookCallback<LoginResult> {
            override fun onCancel() {
                Timber.d("Facebook login/register canceled")
                // Logs out of Facebook so a cancelled attempt leaves no Facebook session behind.
                LoginManager.getInstance().logOut()
            }

            override fun onError(error: FacebookException) {
                Timber.e(error)
            }

            override fun onSuccess(result: LoginResult) {
                onFacebookAuthResult(result.accessToken)
            }
        }

    init {
        // Registered once per instance; launchFacebookAuthFlow passes the same callback manager,
        // so login results reach facebookCallback.
        LoginManager.getInstance().registerCallback(facebookCallBackManager, facebookCallback)
        loadAppleSignInInfo()
    }

    private fun loadAppleSignInInfo() {
        // The state is created before the reference data loads and goes into the URL built below,
        // so appleState always matches the state in appleAuthURLFull.
        appleState = UUID.randomUUID().toString()
        disposable.add(
            referenceDataInteractor.referenceData
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ refData ->
                    appleAuthURLFull = "https://appleid.apple.com/auth/authorize" +
                            "?client_id=${refData.appleSigninServices?.clientId}" +
                            "&redirect_uri=${refData.appleSigninServices?.redirectUrl}" +
                            "&response_type=code%20id_token" +
                            "&scope=name%20email" +
                            "&response_mode=form_post" +
                            "&state=$appleState"
                    // With no redirect URL the subscribe lambda throws rather than leaving
                    // appleRedirectUrl null.
                    appleRedirectUrl = refData.appleSigninServices?.redirectUrl
                        ?: error("Apple redirectUrl is null")
                }, { throwable -> Timber.e(throwable) })
        )
    }

    private fun onFacebookAuthResult(facebookToken: AccessToken) {
        showLoadingDialog.value = true
        when {
            // Without the email permission no authentication starts; the event sent here passes
            // through events, which hides the loading dialog shown just above.
            !facebookToken.permissions.contains("email") -> {
                otherLoginEvents.onNext(Event.createFacebookEvent(9))
            }
            else -> {
                this.googleSignInAccount = null
                this.appleToken = null
                this.facebookToken = facebookToken
                authWithFacebook(facebookToken, null)
            }
        }
    }

    /**
     * Checks if the current email set on the viewmodel is valid. If so [emailError] is cleared or set
     * to the error message if available.
     *
     * @param showErrors Determines if form errors should be shown
     * @return true if the current email is valid
     */
    fun isEmailValid(
        showErrors: Boolean = true
    ): Boolean =
        FormUtils.checkEmail(email.value).also { error ->
            if (showErrors) {
                // checkEmail yields an error text or null; a passing address gives null, so
                // emailError is cleared and the expression falls through to true, while any error
                // text gives false.
                emailError.value = error
            }
        }?.let { false } ?: true


    /**
     * Checks if the current password set on the viewmodel is valid. If so [passwordError] is cleared or set
     * to the error message if available.
     *
     * @param showErrors Determines if form errors should be shown
     * @return true if the current password is valid
     */
    open fun isPasswordValid(
        showErrors: Boolean = true
    ): Boolean =
        FormUtils.checkPassword(password.value).also { error ->
            if (showErrors) {
                // Same pattern as isEmailValid: a null result from checkPassword clears the error
                // and returns true.
                passwordError.value = error
            }
        }?.let { false } ?: true


    /**
     * Only starts the SDK login; the outcome arrives in facebookCallback and continues in
     * onFacebookAuthResult.
     */
    fun launchFacebookAuthFlow(activity: MitaZaActivity) {
        loginInteractor.clearSocialLogins()
        LoginManager.getInstance().logInWithReadPermissions(
            activity, facebookCallBackManager, listOf(
                "public_profile", "email"
            )
        )
    }

    open fun launchGoogleAuthFlow(
        activity: MitaZaActivity,
        googleLoginResultLauncher: ManagedActivityResultLauncher<Int?, Task<GoogleSignInAccount>?>
    ) {
        loginInteractor.clearSocialLogins()
        // The sign-in result goes to the launcher's callback, not back to this method.
        googleLoginResultLauncher.launch(null)
    }

    /**
     * Replaces any Google or Facebook credential with the Apple token, so a later PIN retry
     * repeats the Apple flow.
     */
    fun onAppleAuthResult(token: String) {
        showLoadingDialog.value = true

        appleToken = token
        googleSignInAccount = null
        facebookToken = null

        authWithApple(token, null)
    }

    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

    open fun onEmailChanged(email: String) {
        // Input containing a space is ignored as a whole, so typing "a b" after "a" leaves the
        // value "a".
        if (!email.contains(" ")) this.email.value = email
        if (emailError.value != null) {
            // Validate input field only if it had the error and not with every input change
            isEmailValid()
        }
    }

    fun onGoogleAuthResult(task: Task<GoogleSignInAccount>) {
        showLoadingDialog.value = true

        try {
            // getResult throws ApiException when the Google task failed, which sends a Google
            // event carrying 10 instead of authenticating.
            val signInResult = task.getResult(ApiException::class.java)

            facebookToken = null
            appleToken = null
            googleSignInAccount = signInResult

            Timber.d("Google idToken present: %s", signInResult?.idToken != null)

            authWithGoogle(signInResult!!, null)
        } catch (e: ApiException) {
            Timber.e("signInResult:failed code=%s", e.statusCode)
            otherLoginEvents.onNext(Event.createGoogleEvent(10))
        }
    }

    open fun onPasswordChanged(password: String) {
        this.password.value = password
    }

    /**
     * A passed context takes precedence over lastErrorContext. The PIN is added to that object in
     * place, so the stored context keeps it and a second PIN replaces it. Credentials are tried in
     * the order Facebook, Google, Apple, then email and password, and the loading dialog is shown
     * only once a retry has started; with no context at all, the dialog is just hidden.
     */
    fun onPinEntered(otp: String, context: JsonObject?) {
        val errorCtx = context ?: lastErrorContext
        if (errorCtx != null) {
            errorCtx.addProperty("otpInput", otp)

            val fbToken = facebookToken
            val googleToken = googleSignInAccount
            val appleToken = appleToken
            val email = email.value
            val password = password.value

            if (fbToken != null) {
                authWithFacebook(fbToken, errorCtx)
                showLoadingDialog.value = true
            } else if (googleToken != null) {
                authWithGoogle(googleToken, errorCtx)
                showLoadingDialog.value = true
            } else if (appleToken != null) {
                authWithApple(appleToken, errorCtx)
                showLoadingDialog.value = true
            } else if (email != null && password != null) {
                authWithEmailPassword(email, password, errorCtx)
                showLoadingDialog.value = true
            } else {
                showLoadingDialog.value = false
            }
        } else {
            showLoadingDialog.value = false
        }
    }

    /**
     * Drops all social credentials, so a later PIN retry falls through to email and password.
     */
    protected fun clearSocials() {
        facebookToken = null
        googleSignInAccount = null
        appleToken = null
    }

    // region Abstract Methods

    abstract fun authWithEmailPassword(
        email: String, password: String, errorContext: JsonObject?
    )

    /**
     * Each authWith method gets a null context on the first attempt and the PIN-carrying context
     * when onPinEntered repeats it.
     */
    abstract fun authWithFacebook(accessToken: AccessToken, errorContext: JsonObject?)

    abstract fun authWithGoogle(
        googleSignInAccount: GoogleSignInAccount, errorContext: JsonObject?
    )

    abstract fun authWithApple(token: String, errorContext: JsonObject?)

    // endregion
}
