/*
 * Builds the Jetpack Compose screen where the user changes their account email. UpdateEmailRoute
 * reads each state value from UpdateEmailViewModel and passes it to UpdateEmailScreen as a plain
 * argument. It also routes the screen's callbacks back to view model methods, so UpdateEmailScreen
 * holds no state of its own. A LaunchedEffect on the success flag navigates back once the update
 * succeeds. UpdateEmailScreen stacks the app bar above the form content and shows an error dialog
 * while an error is set.
 */
package ch.mitaza.android.presentation.myaccount.emailupdate.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import ch.mitaza.android.R
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.myaccount.emailupdate.viewmodel.UpdateEmailViewModel
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.composables.AppTheme
import ch.mitaza.android.ui.composables.DefaultAppBar
import ch.mitaza.android.ui.composables.InfoDialog

@Composable
fun UpdateEmailRoute(
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    updateEmailViewModel: UpdateEmailViewModel,
    onReturnClick: () -> Unit
) {
    // The effect restarts only when isSuccess changes. It also runs on first composition, when the
    // flag may be false, so the check below keeps navigation to the true case.
    LaunchedEffect(updateEmailViewModel.isSuccess.value) {
        if (updateEmailViewModel.isSuccess.value) {
            onReturnClick()
        }
    }

    // A null email from the view model reaches the screen as an empty string. The dismiss, change
    // and validate lambdas each forward to a single view model method.
    UpdateEmailScreen(
        referenceDataInteractor = referenceDataInteractor,
        notificationCenterInteractor = notificationCenterInteractor,
        email = updateEmailViewModel.email.value ?: "",
        emailValue = updateEmailViewModel.emailValue.value,
        emailError = updateEmailViewModel.emailError.value,
        showLoading = updateEmailViewModel.showLoadingDialog.value,
        error = updateEmailViewModel.error.value,
        enabled = updateEmailViewModel.validateButtonEnabled.value,
        onErrorDismiss = { updateEmailViewModel.closeErrorDialog() },
        onEmailChanged = { updateEmailViewModel.onEmailChanged(it) },
        onValidateClick = { updateEmailViewModel.onValidateClick() },
        onReturnClick = onReturnClick
    )
}

@Composable
fun UpdateEmailScreen(
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    email: String,
    emailValue: String,
    emailError: UiText?,
    showLoading: Boolean,
    error: UiText?,
    enabled: Boolean,
    onErrorDismiss: () -> Unit,
    onEmailChanged: (String) -> Unit,
    onValidateClick: () -> Unit,
    onReturnClick: () -> Unit
) {
    AppTheme(showLoading, false) {
        // The Box holds both the page column and the optional dialog, so the dialog is composed
        // alongside the page rather than replacing it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                Modifier
                    .fillMaxSize()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The share icon and item count are disabled with null. The back icon calls the
                // same onReturnClick that the success effect calls.
                DefaultAppBar(
                    referenceDataInteractor = referenceDataInteractor,
                    notificationCenterInteractor = notificationCenterInteractor,
                    displayDataTitle = stringResource(R.string.app_bar_email_title),
                    numberOfItems = null, onShareIconClick = null,
                    onBackIconClick = onReturnClick
                )

                // The content also gets onReturnClick, so navigation back can start from inside
                // the form as well as from the app bar.
                UpdateEmailScreenContent(
                    email = email,
                    emailValue = emailValue,
                    emailError = emailError,
                    enabled = enabled,
                    onEmailChanged = onEmailChanged,
                    onValidateClick = onValidateClick,
                    onReturnClick = onReturnClick
                )

            }

            // The dialog is composed only while error is non-null. Its OK button calls
            // onErrorDismiss, and the dialog stays until the caller passes a null error.
            error?.let {
                InfoDialog(
                    message = it.asString(),
                    onOkClick = { onErrorDismiss() }
                )
            }
        }
    }
}
