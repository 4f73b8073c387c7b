/*
 * Shows a login screen built with Compose inside a fragment, offering email/password login, social
 * login buttons and a forgot-password dialog. onCreateView gets the view model from the host
 * activity, observes its events and hosts the composable content. Events go through updateUi into
 * the loginEvent state, which the composable turns into dialogs. Social, Apple and PIN results
 * each show the loading dialog and then pass their data to the view model. Listening for view
 * model events starts in onStart and is cleared in onStop, so it repeats on each visible cycle.
 */
package ch.mitaza.android.presentation.loginregister.login.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.presentation.loginregister.data.Event
import ch.mitaza.android.presentation.loginregister.login.EventWrapper
import ch.mitaza.android.presentation.loginregister.login.viewmodel.LoginViewModel
import ch.mitaza.android.presentation.loginregister.main.view.AuthenticationFragment
import ch.mitaza.android.presentation.loginregister.main.view.DisplayLoadingDialog
import ch.mitaza.android.presentation.loginregister.main.view.EmailInput
import ch.mitaza.android.presentation.loginregister.main.view.LoginRegisterActivity
import ch.mitaza.android.presentation.loginregister.main.view.PasswordInputView
import ch.mitaza.android.presentation.loginregister.main.view.SeparatorOU
import ch.mitaza.android.presentation.loginregister.main.view.SocialLogin
import ch.mitaza.android.presentation.loginregister.register.view.EventDialog
import ch.mitaza.android.presentation.loginregister.register.view.LoginRegisterButton
import ch.mitaza.android.ui.composables.InfoDialog
import ch.mitaza.android.util.showDialogWithLinks
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.google.gson.JsonObject

/**
 * Login variant of AuthenticationFragment; the host activity must be a LoginRegisterActivity,
 * because several methods cast activity to it without checking.
 */
class LoginFragment : AuthenticationFragment() {

    /**
     * Set in onCreateView; any use before that, such as a callback arriving first, throws because
     * the property is lateinit.
     */
    lateinit var viewModel: LoginViewModel
    /**
     * Compose state holding the event the UI is showing. Writing it from updateUi recomposes
     * DisplayLoginViewContent, and null shows no event dialog.
     */
    private val loginEvent: MutableState<Event?> = mutableStateOf(null)
    /**
     * Callers can read this but cannot replace the holder. Changing its value still opens or
     * closes the forgot-password dialog on the next recomposition.
     */
    var openForgotPasswordDialog: MutableState<Boolean> = mutableStateOf(false)
        private set

    /**
     * Returns the host activity's isRegister flag, or false when the fragment is detached and
     * activity is null.
     */
    private fun isCurrentlyVisible(): Boolean {
        if (activity != null) {
            val loginActivity = (activity as LoginRegisterActivity)
            return loginActivity.isRegister
        }
        return false
    }

    /**
     * Checks the email first and checks the password only when the email passes. An invalid email
     * returns false without validating the password.
     */
    fun isInputValid(): Boolean {
        return if (viewModel.isEmailValid()) {
            viewModel.isPasswordValid()
        } else {
            false
        }
    }

    /**
     * Skips everything while the host's isRegister flag is true. Otherwise it hides the loading
     * dialog, stores the event's unhandled content (or null for a null wrapper) in loginEvent, and
     * gives a non-null event to handleCommonEvent. A wrapper already marked handled leaves
     * loginEvent as it was.
     */
    private fun updateUi(restAuthResultEvent: EventWrapper<out Event>?) {
        if (this.isCurrentlyVisible()) {
            return
        }
        viewModel.showLoadingDialog(false)
        if (restAuthResultEvent == null || !restAuthResultEvent.hasBeenHandled) {
            loginEvent.value = restAuthResultEvent?.contentIfNotHandled
            loginEvent.value?.let { handleCommonEvent(it) }
        }
    }

    /**
     * Draws the whole login form from values passed in by onCreateView. Input changes go straight
     * to the view model, whose state then feeds back in as the new parameters.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun DisplayLoginViewContent(
        emailError: String?,
        passwordError: String?,
        event: Event?,
        loadingDialogIsVisible: Boolean
    ) {
        val paddingDouble = dimensionResource(R.dimen.default_double_margin)
        val scrollState = rememberScrollState()
        // Lets the email field's IME action move focus to the password field.
        val passwordInputFocusRequester = FocusRequester()

        Scaffold { innerPadding ->
            Box(
                modifier = Modifier
                    .semantics {
                        // Exposes the testTag values below as resource ids for UI tests.
                        testTagsAsResourceId = true
                    }
                    .fillMaxWidth()
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 12.dp)
                        .background(colorResource(R.color.White))
                        .verticalScroll(scrollState)
                        .padding(bottom = innerPadding.calculateBottomPadding())
                ) {

                    // Passes the inherited social login handlers as function references; their
                    // results come back through the on*LoginResult overrides below.
                    SocialLogin(stringResource(R.string.login_with), ::onFacebookLoginClick, ::onGoogleLoginClick, ::onAppleLoginClick)
                    SeparatorOU()

                    EmailInput(
                        modifier = Modifier
                            .then(Modifier.testTag("input_email"))
                            .fillMaxWidth()
                            .focusable()
                            .then(
                                Modifier.padding(
                                    start = paddingDouble,
                                    end = paddingDouble,
                                    bottom = paddingDouble
                                )
                            ),
                        text = null,
                        errorText = emailError,
                        onValueChange = { text -> viewModel.setEmailValue(text) },
                        onImeAction = { if (viewModel.isEmailValid()) passwordInputFocusRequester.requestFocus() }
                    )

                    // Shared by the login button and the keyboard's done action, so both apply the
                    // same check. Login runs only when isInputValid passes.
                    val loginOnClick: () -> Unit = {
                        if (isInputValid()) {
                            viewModel.performLogin()
                        }
                    }

                    PasswordInputView(
                        modifier = Modifier
                            .then(Modifier.testTag("input_password"))
                            .fillMaxWidth()
                            .focusable()
                            .focusRequester(passwordInputFocusRequester)
                            .then(
                                Modifier.padding(
                                    start = paddingDouble,
                                    end = paddingDouble,
                                    bottom = paddingDouble
                                )
                            ),
                        errorText = passwordError,
                        onValueChange = { text -> viewModel.setPasswordValue(text) },
                        onImeAction = { if (viewModel.isPasswordValid()) passwordInputFocusRequester.requestFocus() },
                        onImeDone = loginOnClick
                    )

                    Spacer(modifier = Modifier.padding(12.dp))

                    LoginRegisterButton(
                        isLogin = true,
                        buttonLabel = stringResource(R.string.login_button_label).uppercase(),
                        onClick = loginOnClick
                    )

                    Text(
                        stringResource(R.string.forgot_password_label),
                        Modifier.then(
                            Modifier.padding(start = 12.dp)
                        ).clickable { openForgotPasswordDialog.value = true },
                        color = colorResource(R.color.deindealtheme_color),
                        fontSize = 16.sp,
                        style = TextStyle(textDecoration = TextDecoration.Underline)
                    )
                }
                if (loadingDialogIsVisible) {
                    // Dismissing the loading dialog only hides it through the view model; it does
                    // not cancel any request.
                    DisplayLoadingDialog({ viewModel.showLoadingDialog(false) })
                }

                event?.let {
                    // Event types 1, 2, 4, 5 and 10 share one error dialog, type 3 gets an info
                    // dialog, and every other type shows nothing here.
                    when (it.type) {
                        1, 2, 4, 5, 10 -> EventDialog(
                            title = stringResource(R.string.form_error_title),
                            message = it.apiMessage ?: stringResource(it.errorMessageRes),
                            positiveBtnText = stringResource(R.string.cancel_button_label),
                            onPositiveClick = { viewModel.dismissEventDialog() },
                            onDismiss = { viewModel.dismissEventDialog() }
                        )
                        3 -> InfoDialog(
                            resultMessage = it.apiMessage,
                            onDismiss = { viewModel.dismissEventDialog() }
                        )

                        else -> {}
                    }
                }

                if (openForgotPasswordDialog.value) {
                    // Pre-fills the dialog with the view model's email and writes edits back to
                    // it. Sending first closes the dialog and then asks the view model to confirm
                    // the reset.
                    DisplayForgotPasswordDialog(
                        resetPasswordPrefilledEmail = viewModel.email,
                        onValueChange = { value -> viewModel.setEmailValue(value)},
                        onSendButtonClick = {
                            openForgotPasswordDialog.value = false
                            viewModel.onConfirmForgotPassword()
                        },
                        onDismiss = {openForgotPasswordDialog.value = false })
                }
            }
        }
    }

    /**
     * Handles type 13 itself with a dialog offering a password reset that opens the
     * forgot-password dialog, and reports it handled. Null events and all other types go to the
     * superclass.
     */
    override fun handleCommonEvent(event: Event?): Boolean {
        val handledInSuper = if (event != null && event.type == 13) {
            showDialogWithLinks(
                requireContext(),
                getString(R.string.dialog_msg_challenge_deny_blocked),
                getString(R.string.reset_password),
                { openForgotPasswordDialog.value = true },
                getString(android.R.string.cancel),
                null
            )
            true
        } else {
            super.handleCommonEvent(event)
        }

        return handledInSuper
    }

    /**
     * Shows loading before starting Apple auth, so the dialog is up while the request runs.
     * updateUi hides it again when an event arrives.
     */
    override fun onAppleLoginResult(token: String) {
        viewModel.showLoadingDialog(true)
        viewModel.authWithApple(token)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Takes the view model from the activity's component, so its lifetime is managed there,
        // not by this fragment.
        this.viewModel = (activity as LoginRegisterActivity).loginRegisterComponent.provideLoginVM()
        // Observes with the view's lifecycle, so updates stop when the view is destroyed and
        // restart with a new view.
        viewModel.event.observe(this.viewLifecycleOwner) { event ->
            updateUi(event)
        }

        return ComposeView(requireContext()).apply {
            // Reads the view model's state values and loginEvent inside setContent, so a change to
            // any of them recomposes the screen.
            setContent {
                DisplayLoginViewContent(
                    viewModel.emailError.value,
                    viewModel.passwordError.value,
                    loginEvent.value,
                    viewModel.showLoadingDialog.value
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the loading flag so a recreated view does not start with a stale loading dialog.
        viewModel.showLoadingDialog(false)
    }

    /**
     * Same order as the Apple path: show loading, then hand the token to the view model.
     */
    override fun onFacebookLoginResult(accessToken: AccessToken) {
        viewModel.showLoadingDialog(true)
        viewModel.authWithFacebook(accessToken)
    }

    /**
     * Passes the whole sign-in task to the view model, which reads the account or error from it.
     */
    override fun onGoogleSingInResult(task: Task<GoogleSignInAccount>) {
        viewModel.showLoadingDialog(true)
        viewModel.handleGoogleSignInResult(task)
    }

    override fun onPinEntered(pin: String?, jsonObject: JsonObject?) {
        // pin must be non-null because the !! throws otherwise. Loading is shown only when
        // retryWithPin returns true, so a refused retry leaves the dialog hidden.
        if (viewModel.retryWithPin(pin!!, jsonObject)){
            viewModel.showLoadingDialog(true)
        }
    }

    override fun onStart() {
        super.onStart()
        // Resets loading before listening again, so a dialog left over from before the stop is not
        // shown.
        viewModel.showLoadingDialog(false)
        viewModel.listenForEvents()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with listenForEvents in onStart, ending the view model's subscriptions while the
        // fragment is not visible.
        viewModel.clearDisposable()
    }
}
