/*
 * Shows the password-reset request screen and connects it to ForgotPasswordViewModel and
 * navigation. ForgotPasswordRoute reads the view model's loading, email and error values and
 * passes them down. ForgotPasswordScreen adds the themed progress overlay, the app bar, the form
 * and a popup handler that listens to the view model's events. ForgotPasswordScreenContent only
 * lays out the form and reports edits and clicks through callbacks. Email edits, reset requests
 * and entered PINs go back to the view model, while leaving the screen and registering go to the
 * navigation callbacks.
 */
package ch.mitaza.android.presentation.loginregister.reset

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import ch.mitaza.android.presentation.loginregister.common.view.DualButtonsSection
import ch.mitaza.android.presentation.loginregister.common.view.SignInBottomSection
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.common.Colors
import ch.mitaza.android.ui.common.EmailTextField
import ch.mitaza.android.ui.common.FilledButton
import ch.mitaza.android.ui.composables.AppTheme
import ch.mitaza.android.ui.composables.DefaultAppBar

/**
 * Reads the current .value of each view model holder on every composition and passes plain values
 * down, so the lower composables never touch those holders.
 */
@Composable
fun ForgotPasswordRoute(
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    viewModel: ForgotPasswordViewModel,
    navController: NavController,
    onBackClick: () -> Unit,
) {
    // onBackClick serves as the back icon, the return button and the success callback, so all
    // three leave the screen the same way. Only registering navigates, to the "register" route.
    ForgotPasswordScreen(
        showLoading = viewModel.showLoadingDialog.value,
        referenceDataInteractor = referenceDataInteractor,
        notificationCenterInteractor = notificationCenterInteractor,
        viewModel = viewModel,
        email = viewModel.email.value,
        emailError = viewModel.emailError.value,
        onBackClick = onBackClick,
        onReturnClick = onBackClick,
        onRegisterClick = { navController.navigate("register") },
        onForgotPasswordSuccessful = onBackClick,
    )
}

@Composable
private fun ForgotPasswordScreen(
    showLoading: Boolean,
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    viewModel: ForgotPasswordViewModel,
    email: String?,
    emailError: UiText?,
    onReturnClick: () -> Unit,
    onBackClick: () -> Unit,
    onRegisterClick: () -> Unit,
    onForgotPasswordSuccessful: () -> Unit,
) {
    // The cast throws ClassCastException if this screen is hosted by any activity other than
    // MitaZaActivity. The reset call and the popup handler both receive this activity.
    val context = LocalContext.current as MitaZaActivity

    // showLoading comes from viewModel.showLoadingDialog, so the theme's progress bar follows the
    // view model's loading flag.
    AppTheme(displayProgressBar = showLoading) {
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
                displayDataTitle = stringResource(R.string.recovery_password_appbar_title),
                numberOfItems = null, onShareIconClick = null,
                onBackIconClick = onBackClick,
            )

            // A null email becomes "", so the form and its blank check always get a string. The
            // UiText error is turned into a String with asString(). The reset click passes the
            // activity to onForgotPasswordClick.
            ForgotPasswordScreenContent(
                email = email.orEmpty(),
                emailError = emailError?.asString(),
                onEmailChanged = { viewModel.onEmailChanged(it) },
                onResetClick = { viewModel.onForgotPasswordClick(context) },
                onReturnClick = onReturnClick,
                onRegisterClick = onRegisterClick,
            )

            // Handles the popups raised by viewModel.events. A PIN entered in a popup goes back to
            // viewModel.onPinEntered with its map, and a successful reset calls
            // onForgotPasswordSuccessful, which the route sets to onBackClick.
            AuthEventsPopupHandler(
                activity = context,
                events = viewModel.events,
                onPinEntered = { pin, map ->
                    viewModel.onPinEntered(pin, map)
                },
                onForgotPasswordSuccessful = onForgotPasswordSuccessful,
            )
        }
    }
}

@Composable
private fun ForgotPasswordScreenContent(
    email: String,
    emailError: String?,
    onEmailChanged: (String) -> Unit,
    onResetClick: () -> Unit,
    onReturnClick: () -> Unit,
    onRegisterClick: () -> Unit,
) {
    // The column scrolls vertically, so the form stays reachable when it is taller than the space
    // available. The 20dp horizontal padding applies to every child.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.recovery_password_title),
            modifier = Modifier.padding(top = 10.dp, bottom = 15.dp),
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
            color = Colors.textGrey3,
        )
        Text(
            text = stringResource(id = R.string.recovery_password_info_message),
            modifier = Modifier.padding(bottom = 15.dp),
            fontSize = 14.sp,
            color = Colors.textGrey3,
        )
        // Pressing the keyboard's Done action calls onResetClick directly. This path does not use
        // the enabled check that DualButtonsSection gets, so it runs even when the email is blank.
        EmailTextField(
            text = email,
            emailLabelHint = stringResource(id = R.string.email_address_hint_long),
            error = emailError,
            onTextChanged = onEmailChanged,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onResetClick.invoke() }),
        )

        // The reset button is enabled only while the email has a non-whitespace character. For
        // example, "" or "   " disables it, and "a" enables it.
        DualButtonsSection(
            validateTitle = stringResource(R.string.recovery_password_reset_btn_title),
            enabled = email.isNotBlank(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 15.dp),
            onResetClick = onResetClick,
            onReturnClick = onReturnClick,
        )
        // Separates the reset form from the register prompt below it, with 30.5dp above and 20dp
        // below.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 30.5.dp,
                    bottom = 20.dp
                ),
            color = Colors.grey6,
            thickness = 1.dp
        )
        Text(
            text = stringResource(id = R.string.dont_have_an_account_yet),
            modifier = Modifier.fillMaxWidth(),
            fontSize = 14.sp,
            color = Colors.textGrey7,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(10.dp))
        // Calls onRegisterClick, which the route turns into navigation to "register".
        FilledButton(
            modifier = Modifier
                .height(42.dp)
                .fillMaxWidth(),
            text = stringResource(id = R.string.btn_register),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Colors.blue1,
            ),
            onClick = onRegisterClick,
        )
        // Receives no arguments from this screen, so the last section of the form does not depend
        // on the email or the view model.
        SignInBottomSection()
    }
}
