/*
 * Builds the registration screen in Jetpack Compose, from a navigation-facing route down to the
 * form layout. RegisterRoute turns NavController actions into plain callbacks, and RegisterScreen
 * reads the view model's state and wires each user action to a view-model method.
 * RegisterScreenContent takes all of that as parameters and lambdas, keeping only local UI state:
 * whether the password strength panel is shown, the password error text, scroll and focus.
 * Email/password registration, Google, Facebook and Apple sign-in all go through the view model or
 * the host activity. Auth results come back through AuthEventsPopupHandler, which receives
 * onRegisterSuccessful.
 */
package ch.mitaza.android.presentation.loginregister.register

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import ch.mitaza.android.R
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.customviews.password.PolicyRulesAdapterData
import ch.mitaza.android.presentation.customviews.password.StrengthLevel
import ch.mitaza.android.presentation.loginregister.common.view.AuthEventsPopupHandler
import ch.mitaza.android.presentation.loginregister.common.view.DropdownSelector
import ch.mitaza.android.presentation.loginregister.common.view.Gender
import ch.mitaza.android.presentation.loginregister.common.view.GenderCheckboxes
import ch.mitaza.android.presentation.loginregister.common.view.NewsLetterConsentCheckbox
import ch.mitaza.android.presentation.loginregister.common.view.PasswordStrengthSection
import ch.mitaza.android.presentation.loginregister.common.view.RegisterTermsText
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
 * Kept free of layout so navigation stays here and RegisterScreen only deals with callbacks; back
 * simply pops this destination.
 */
@Composable
fun RegisterRoute(
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    viewModel: RegisterViewModel,
    navController: NavController,
    onRegisterSuccessful: ()->Unit
) {
    RegisterScreen(
        referenceDataInteractor,
        notificationCenterInteractor,
        viewModel,
        onLoginClick = { navController.navigate("login") {
            // popUpTo(0) pops the existing back stack before login is shown, so pressing back from
            // login does not return to registration.
            popUpTo(0)
        } },
        onRegisterSuccessful = onRegisterSuccessful,
        onBackClick = { navController.popBackStack() }
    )
}

/**
 * Bridges the view model to the stateless content: reads each state value, supplies fallbacks for
 * nulls, and wraps view-model methods into the lambdas the content expects.
 */
@Composable
private fun RegisterScreen(
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    viewModel: RegisterViewModel,
    onLoginClick: () -> Unit,
    onRegisterSuccessful: () -> Unit,
    onBackClick: () -> Unit
) {

    // observeAsState turns these LiveData values into Compose state so the strength panel
    // recomposes on change; both stay null until a first value arrives, hence the nullable
    // parameters below.
    val strengthLevel = viewModel.strengthLevel.observeAsState()
    val policyRules = viewModel.policyRules.observeAsState()
    // The launcher must be created during composition, so it is remembered here and handed to
    // launchGoogleAuthFlow later; a null result task is dropped without calling the view model.
    val googleLoginResultLauncher =
        rememberLauncherForActivityResult(
            contract = GoogleAuthResultContract(viewModel.googleSignInClient)
        ) { task -> task?.let { viewModel.onGoogleAuthResult(it) } }

    // The local context is cast directly, so this screen must be composed inside a
    // MitaZaActivity. A wrapped or different context throws ClassCastException.
    val activity = LocalContext.current as MitaZaActivity

    // `== true` makes a null loading flag count as not loading.
    AppTheme(viewModel.showLoadingDialog.value == true) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            DefaultAppBar(
                referenceDataInteractor,
                notificationCenterInteractor,
                displayDataTitle = stringResource(R.string.register_title),
                numberOfItems = null, onShareIconClick = null,
                onBackIconClick = onBackClick
            )
            // Null email or password becomes an empty string, and missing cities become an empty
            // list, which hides the city dropdown in the content.
            RegisterScreenContent(
                email = viewModel.email.value ?: "",
                emailError = viewModel.emailError.value?.asString(),
                onEmailChanged = { viewModel.onEmailChanged(it) },
                isEmailValid = { viewModel.isEmailValid() },
                password = viewModel.password.value ?: "",
                onPasswordChanged = { viewModel.onPasswordChanged(it) },
                isPasswordValid = { viewModel.isPasswordValid() },
                subscriptionCities =
                viewModel.cities.value?.map { it.name.asString() } ?: listOf(),
                selectedSubscriptionCityIndex = viewModel.selectedCityIndex.value,
                onSubscriptionCityChanged = { viewModel.onCitySelected(it) },
                selectedGender = viewModel.selectedGender.value,
                onGenderSelected = { viewModel.onGenderSelected(it) },
                subscribeToNewsletter = viewModel.subscribeToNewsletter.value,
                onSubscribeToNewsletterChanged = { viewModel.onSubscribeToNewsletter(it) },
                strengthLevel = strengthLevel.value,
                policyRules = policyRules.value,
                isRegisterEnabled = viewModel.isRegisterEnabled.value,
                onRegisterClick = { viewModel.onRegisterClick(activity) },
                onFacebookRegisterClick = { viewModel.launchFacebookAuthFlow(activity) },
                onGoogleRegisterClick = {
                    viewModel.launchGoogleAuthFlow(activity, googleLoginResultLauncher)
                },
                onAppleRegisterClick = {
                    val appleAuthURLFull = viewModel.appleAuthURLFull
                    val appleRedirectUrl = viewModel.appleRedirectUrl
                    val appleState = viewModel.appleState
                    if (appleAuthURLFull != null && appleRedirectUrl != null && appleState != null) {
                        // The Apple popup needs all three Apple values; any one being null sends
                        // control to the error toast instead.
                        showAppleSignInPopup(activity,
                            appleAuthURLFull,
                            appleRedirectUrl,
                            appleState,
                            onTokenReceived = viewModel::onAppleAuthResult
                        )
                    } else {
                        // Shown when the view model has not yet provided the Apple auth URL,
                        // redirect URL or state, so the tap gives feedback instead of doing
                        // nothing.
                        Toast.makeText(
                            activity,
                            R.string.generic_error_message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                },
                onLoginClick = onLoginClick,
            )
            // Popups driven by viewModel.events are handled here; entered PINs go back to the view
            // model, and a successful auth runs onRegisterSuccessful.
            AuthEventsPopupHandler(
                activity,
                viewModel.events,
                onPinEntered = viewModel::onPinEntered,
                onAuthSuccessful = onRegisterSuccessful
            )
        }
    }
}

/**
 * Lays out the form and owns only transient UI state; every persistent value and validation check
 * is reached through the parameters.
 */
@Composable
private fun RegisterScreenContent(
    email: String,
    emailError: String?,
    onEmailChanged: (String) -> Unit,
    isEmailValid: () -> Boolean,
    password: String,
    onPasswordChanged: (String) -> Unit,
    isPasswordValid: () -> Boolean,
    subscriptionCities: List<String>,
    selectedSubscriptionCityIndex: Int,
    onSubscriptionCityChanged: (Int) -> Unit,
    selectedGender: Gender,
    onGenderSelected: (Gender) -> Unit,
    subscribeToNewsletter: Boolean,
    onSubscribeToNewsletterChanged: (Boolean) -> Unit,
    strengthLevel: StrengthLevel?,
    policyRules: List<PolicyRulesAdapterData>?,
    isRegisterEnabled: Boolean,
    onRegisterClick: () -> Unit,
    onFacebookRegisterClick: () -> Unit,
    onGoogleRegisterClick: () -> Unit,
    onAppleRegisterClick: () -> Unit,
    onLoginClick: () -> Unit
) {
    // Panel visibility is set true by a press on the password field, by its gaining focus, or by
    // typing. It is set false by a background tap, by Done, by the panel's own dismiss action, or
    // by the field losing focus.
    val showPasswordStrengthLevel = remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    val interactionSource = remember { MutableInteractionSource() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Comes from the same interactionSource passed to PasswordTextField, so it reports presses on
    // that field only.
    val passwordTextFieldClicks = interactionSource.collectIsPressedAsState()
    // Kept locally rather than in the view model; it is set by Done and by the visibility check at
    // the bottom of the layout.
    val passwordError = remember { mutableStateOf<String?>(null) }
    val invalidPasswordLabel = stringResource(id = R.string.invalid_password_label)
    val passwordFocusRequester = remember { FocusRequester() }

    // Keyed on the pressed flag, so the effect restarts on each press and release, but only a
    // press changes anything; releasing never hides the panel.
    LaunchedEffect(passwordTextFieldClicks.value) {
        if (passwordTextFieldClicks.value) {
            showPasswordStrengthLevel.value = true
        }
    }

    Column(
        modifier = Modifier
            .verticalScroll(scrollState)
            .padding(horizontal = 20.dp)
            .pointerInput(Unit) {
                // A tap on the form background hides the keyboard and the strength panel and
                // clears focus, which also runs the email field's blur check.
                detectTapGestures(onTap = {
                    keyboardController?.hide()
                    showPasswordStrengthLevel.value = false
                    focusManager.clearFocus()
                })
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.register_title),
            modifier = Modifier.padding(top = 10.dp, bottom = 15.dp),
            color = Colors.textGrey3,
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold
        )
        EmailTextField(
            modifier = Modifier.onFocusChanged { focusState ->
                if (!focusState.hasFocus && email.isNotEmpty()) {
                    isEmailValid()
                }
            },
            text = email,
            emailLabelHint = stringResource(id = R.string.email_address_hint_long),
            error = emailError,
            onTextChanged = onEmailChanged,
            keyboardOptions =
            KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions =
            KeyboardActions(
                onNext = {
                    if (isEmailValid()) passwordFocusRequester.requestFocus()
                }
            ),
        )
        // Focus moves to the password field on Next only if the email passes isEmailValid;
        // otherwise focus stays on the email field.
        Spacer(modifier = Modifier.height(15.dp))
        // The focus requester lets the email field's Next action jump here, and onFocusChanged
        // keeps the strength panel in step with this field's focus.
        PasswordTextField(
            modifier = Modifier
                .focusRequester(passwordFocusRequester)
                .onFocusChanged { focusState ->
                    showPasswordStrengthLevel.value = focusState.hasFocus
                },
            text = password,
            error = passwordError.value,
            onTextChanged = {
                onPasswordChanged(it)
                showPasswordStrengthLevel.value = true
            },
            keyboardActions =
            KeyboardActions(
                onDone = {
                    when {
                        // Order matters: an enabled form submits. Otherwise an invalid password
                        // gets the error label. A valid password on a disabled form, for example
                        // with a bad email, only hides the panel.
                        isRegisterEnabled -> onRegisterClick()
                        !isPasswordValid() -> passwordError.value = invalidPasswordLabel
                    }
                    showPasswordStrengthLevel.value = false
                }
            ),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            interactionSource = interactionSource
        )
        // The strength panel is the Box's second child, so while visible it is drawn over the top
        // of the form below the password field rather than pushing it down.
        Box(contentAlignment = Alignment.TopStart) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Spacer(modifier = Modifier.height(15.dp))
                // With no cities the dropdown is omitted entirely, so an index of 0 or any other
                // value is never used.
                if (subscriptionCities.isNotEmpty()) {
                    DropdownSelector(
                        values = subscriptionCities,
                        selectedIndex = selectedSubscriptionCityIndex,
                        onItemSelected = { onSubscriptionCityChanged(it) },
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))

                GenderCheckboxes(selectedGender, onGenderSelected)

                Spacer(modifier = Modifier.height(20.dp))

                NewsLetterConsentCheckbox(subscribeToNewsletter, onSubscribeToNewsletterChanged)

                Spacer(modifier = Modifier.height(20.dp))

                RegisterTermsText()

                // Disabled while isRegisterEnabled is false; the same flag gates the keyboard Done
                // submit above.
                FilledButton(
                    modifier = Modifier
                        .padding(top = 10.dp, bottom = 10.dp)
                        .height(42.dp)
                        .fillMaxWidth(),
                    text = stringResource(R.string.register_title),
                    enabled = isRegisterEnabled,
                    onClick = onRegisterClick
                )
                Spacer(modifier = Modifier.height(20.dp))

                SocialLoginSection(
                    stringResource(R.string.register_via),
                    onGoogleRegisterClick,
                    onFacebookRegisterClick,
                    onAppleRegisterClick
                )

                Spacer(modifier = Modifier.height(10.dp))
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = Colors.grey1,
                    thickness = 1.dp
                )
                Spacer(modifier = Modifier.height(10.dp))

                // Leads to the login route, which clears the back stack as set up in
                // RegisterRoute.
                FilledButton(
                    modifier = Modifier
                        .height(42.dp)
                        .fillMaxWidth(),
                    text = stringResource(R.string.register_sign_in_btn),
                    onClick = onLoginClick,
                    colors = ButtonDefaults.buttonColors(backgroundColor = Colors.blue1)
                )

                SignInBottomSection()
            }
            // This check runs on every recomposition. While the panel is visible, the error is
            // cleared. Once hidden, an invalid non-empty password, for example "abc", gets the
            // error. An empty password keeps whatever error Done last set.
            if (showPasswordStrengthLevel.value) {
                // The panel's dismiss action mirrors the background tap: keyboard hidden, panel
                // closed, focus cleared.
                PasswordStrengthSection(strengthLevel, policyRules) {
                    keyboardController?.hide()
                    showPasswordStrengthLevel.value = false
                    focusManager.clearFocus()
                }
                passwordError.value = null
            } else if (!isPasswordValid() && password.isNotEmpty()) {
                passwordError.value = invalidPasswordLabel
            }
        }
    }
}
