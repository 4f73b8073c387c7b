/*
 * Builds the sign-in screen and connects its fields and buttons to a LoginViewModel and to
 * navigation. LoginRoute turns register and forgot-password clicks into NavController routes and
 * hands everything to LoginScreen. LoginScreen reads the view model's state, converts nulls and
 * error objects into plain strings, and builds the callbacks for email, Google, Facebook and Apple
 * sign-in. LoginScreenContent is stateless: it draws the form from the values it is given and only
 * reports user actions back through lambdas. Auth results come back through the view model's
 * events, which AuthEventsPopupHandler turns into PIN prompts or a call to onLoginSuccessful.
 */
package ch.mitaza.android.presentation.loginregister.login

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import ch.mitaza.android.R
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.loginregister.common.view.AuthEventsPopupHandler
import ch.mitaza.android.presentation.loginregister.common.view.SignInBottomSection
import ch.mitaza.android.presentation.loginregister.common.view.SocialLoginSection
import ch.mitaza.android.presentation.loginregister.common.view.showAppleSignInPopup
import ch.mitaza.android.presentation.loginregister.common.viewmodel.GoogleAuthResultContract
import ch.mitaza.android.ui.common.Colors
import ch.mitaza.android.ui.common.EmailTextField
import ch.mitaza.android.ui.common.FilledButton
import ch.mitaza.android.ui.common.PasswordTextField
import ch.mitaza.android.ui.composables.AppTheme
import ch.mitaza.android.ui.composables.DefaultAppBar

/**
 * Entry point used by the navigation graph; the only navigation it performs itself is pushing the
 * "register" or "forgotPassword" routes, while success and back handling are left to the caller's
 * lambdas.
 */
@Composable
fun LoginRoute(
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    viewModel: LoginViewModel,
    navController: NavController,
    onLoginSuccessful: () -> Unit,
    onBackClick: () -> Unit,
) {
    LoginScreen(
        referenceDataInteractor = referenceDataInteractor,
        notificationCenterInteractor = notificationCenterInteractor,
        viewModel = viewModel,
        onRegisterClick = { navController.navigate("register") },
        onForgotPasswordClick = { navController.navigate("forgotPassword") },
        onLoginSuccessful = onLoginSuccessful,
        onBackClick = onBackClick
    )
}

/**
 * Reads view-model state on every recomposition and passes it to LoginScreenContent, keeping that
 * composable free of view-model references.
 */
@Composable
private fun LoginScreen(
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    viewModel: LoginViewModel,
    onRegisterClick: () -> Unit,
    onForgotPasswordClick: () -> Unit,
    onLoginSuccessful: () -> Unit,
    onBackClick: () -> Unit,
) {
    // The hard cast throws ClassCastException if this screen is hosted by any other context; the
    // activity is needed for the Facebook, Google and Apple flows, toasts and popups.
    val loginScreenActivity = LocalContext.current as MitaZaActivity
    // The launcher is registered during composition and remembered across recompositions, so the
    // Google click handler always launches into a registered contract; null results are dropped,
    // so onGoogleAuthResult only ever receives a non-null task.
    val googleLoginResultLauncher =
        rememberLauncherForActivityResult(GoogleAuthResultContract(viewModel.googleSignInClient)) { accountTask ->
            if (accountTask != null) {
                viewModel.onGoogleAuthResult(accountTask)
            }
        }

    // Reading showLoadingDialog.value here subscribes this scope to it, so toggling the flag in
    // the view model recomposes the theme with or without its loading dialog.
    AppTheme(viewModel.showLoadingDialog.value) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            DefaultAppBar(
                referenceDataInteractor = referenceDataInteractor,
                notificationCenterInteractor = notificationCenterInteractor,
                displayDataTitle = stringResource(id = R.string.sign_in_title),
                numberOfItems = null,
                onBackIconClick = onBackClick,
                onShareIconClick = null,
            )

            // Null email or password become empty strings so the text fields always get non-null
            // text; a null error stays null, which the fields receive as no error to show.
            val email = viewModel.email.value ?: ""
            val emailError = viewModel.emailError.value?.asString()
            val password = viewModel.password.value ?: ""
            val passwordError = viewModel.passwordError.value?.asString()

            LoginScreenContent(
                email = email,
                emailError = emailError,
                onEmailChanged = { viewModel.onEmailChanged(it) },
                isEmailValid = { viewModel.isEmailValid() },
                password = password,
                passwordError = passwordError,
                onPasswordChanged = { viewModel.onPasswordChanged(it) },
                onLoginClick = { viewModel.onLoginClick() },
                onFacebookLoginClick = { viewModel.launchFacebookAuthFlow(loginScreenActivity) },
                onGoogleLoginClick = {
                    viewModel.launchGoogleAuthFlow(loginScreenActivity, googleLoginResultLauncher)
                },
                onAppleLoginClick = {
                    val authUrl = viewModel.appleAuthURLFull
                    val appleRedirectUrl = viewModel.appleRedirectUrl
                    val appleState = viewModel.appleState

                    if (authUrl != null && appleRedirectUrl != null && appleState != null) {
                        // The popup is shown only when the auth URL, redirect URL and state are
                        // all present; the code JSON it returns is passed unchanged to
                        // onAppleAuthResult.
                        showAppleSignInPopup(
                            context = loginScreenActivity,
                            appleAuthURLFull = authUrl,
                            appleRedirectURL = appleRedirectUrl,
                            state = appleState,
                        ) { codeJson ->
                            viewModel.onAppleAuthResult(codeJson)
                        }
                    } else {
                        // If any Apple value is missing, the user only sees a short generic error
                        // toast and no sign-in flow starts.
                        Toast.makeText(loginScreenActivity, R.string.generic_error_message, Toast.LENGTH_SHORT)
                            .show()
                    }
                },
                onRegisterClick = onRegisterClick,
                onForgotPasswordClick = onForgotPasswordClick,
            )

            // Collects viewModel.events for the whole screen; a PIN entered in its popup goes back
            // to the view model together with the user JSON, and a successful auth ends in
            // onLoginSuccessful.
            AuthEventsPopupHandler(
                loginScreenActivity,
                viewModel.events,
                onPinEntered = { pinValue, userJson -> viewModel.onPinEntered(pinValue, userJson) },
                onAuthSuccessful = onLoginSuccessful,
                onForgotPasswordClick = onForgotPasswordClick,
            )
        }
    }
}

/**
 * Stateless form: every value comes in as a parameter and every action leaves through a lambda, so
 * it recomposes purely from the inputs LoginScreen derives.
 */
@Composable
private fun LoginScreenContent(
    email: String,
    emailError: String?,
    onEmailChanged: (String) -> Unit,
    isEmailValid: () -> Boolean,
    password: String,
    passwordError: String?,
    onPasswordChanged: (String) -> Unit,
    onLoginClick: () -> Unit,
    onFacebookLoginClick: () -> Unit,
    onGoogleLoginClick: () -> Unit,
    onAppleLoginClick: () -> Unit,
    onRegisterClick: () -> Unit,
    onForgotPasswordClick: () -> Unit,
) {
    // Remembered so the same requester survives recomposition; it is attached to the password
    // field below during composition, before any keyboard action can call requestFocus on it.
    val passwordFocusRequester = remember { FocusRequester() }
    // The column scrolls, so the whole form can still be reached when the available height is
    // smaller than its content.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            modifier = Modifier.padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 15.dp),
            text = stringResource(id = R.string.sign_in),
            color = Colors.textGrey3,
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold
        )
        EmailTextField(
            modifier = Modifier
                .onFocusChanged {
                    // Validation runs only when focus leaves a non-empty field, so tabbing past an
                    // empty email shows no error; the Boolean result is discarded and the call is
                    // made only for what the view model does while validating.
                    if (!it.hasFocus && email.isNotEmpty()) {
                        isEmailValid()
                    }
                },
            text = email,
            emailLabelHint = stringResource(id = R.string.email_address_hint_long),
            error = emailError,
            onTextChanged = onEmailChanged,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(
                onNext = {
                    if (isEmailValid()) {
                        // With an invalid email the Next key leaves focus in the email field
                        // instead of moving to the password.
                        passwordFocusRequester.requestFocus()
                    }
                }
            ),
        )
        Spacer(modifier = Modifier.height(15.dp))
        // The Done key calls onLoginClick directly, independent of the sign-in button's enabled
        // state computed below.
        PasswordTextField(
            modifier = Modifier
                .focusRequester(passwordFocusRequester),
            text = password,
            error = passwordError,
            onTextChanged = onPasswordChanged,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = {
                    onLoginClick()
                }
            ),
        )
        FilledButton(
            modifier = Modifier
                .padding(start = 0.dp, top = 15.dp, end = 0.dp, bottom = 10.dp)
                .height(42.dp)
                .fillMaxWidth(),
            text = stringResource(id = R.string.sign_in),
            enabled = !(email.isBlank() || password.isBlank()),
            onClick = onLoginClick,
        )

        // Arrangement.End places the forgot-password link against the right edge under the sign-in
        // button.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                modifier = Modifier.clickable { onForgotPasswordClick() },
                text = stringResource(id = R.string.forgot_password_label),
                color = Colors.blue1,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }

        Spacer(modifier = Modifier.height(20.dp))

        // The three social providers share one section; each click goes to the matching lambda
        // built in LoginScreen.
        SocialLoginSection(
            label = stringResource(id = R.string.login_via),
            onGoogleClick = onGoogleLoginClick,
            onFacebookClick = onFacebookLoginClick,
            onAppleClick = onAppleLoginClick,
        )
        Spacer(modifier = Modifier.height(10.dp))
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = Colors.grey1,
            thickness = 1.dp,
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.dont_have_an_account_yet),
            color = Colors.textGrey7,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(10.dp))
        // Unlike the sign-in button, the register button is given no enabled argument and only
        // changes its background to Colors.blue1.
        FilledButton(
            modifier = Modifier
                .height(42.dp)
                .fillMaxWidth(),
            text = stringResource(id = R.string.btn_register),
            colors = ButtonDefaults.buttonColors(backgroundColor = Colors.blue1),
            onClick = onRegisterClick,
        )
        // Placed last inside the scrolling column, so it scrolls together with the rest of the
        // form.
        SignInBottomSection()
    }
}
