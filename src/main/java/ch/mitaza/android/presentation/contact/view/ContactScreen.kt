/*
 * Connects a contact view model to a contact form screen made of composables. ContactRoute starts
 * order loading once, reads the view model's current values and passes them to ContactScreen along
 * with lambdas that send each user edit back to a view model setter. ContactScreen places the app
 * bar and form content inside AppTheme, which receives the loading flag. It then reacts to state:
 * a non-empty success message shows a toast and closes the screen, and a non-null error shows a
 * dialog. Values flow down to the views, and user events flow back up through callbacks.
 */
package ch.mitaza.android.presentation.contact.view

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import ch.mitaza.android.R
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.networking.models.ReferenceDataNM
import ch.mitaza.android.networking.models.account.OrderNM
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.contact.viewmodel.ContactViewModel
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.composables.AppTheme
import ch.mitaza.android.ui.composables.DefaultAppBar
import ch.mitaza.android.ui.composables.InfoDialog

@Composable
fun ContactRoute(
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    contactViewModel: ContactViewModel,
    onBackClick: () -> Unit,
    closeTheScreen: () -> Unit
) {
    // Running inside the view model scope lets its members and setters be used without
    // qualification; each `.value` is read during composition, so the screen gets a snapshot of
    // the state at that moment.
    contactViewModel.run {
        // Keying on Unit starts loadOrders only when ContactRoute first enters composition;
        // recompositions do not repeat it, but leaving and re-entering composition would.
        LaunchedEffect(key1 = Unit) {
            loadOrders()
        }
        // The cast throws a ClassCastException unless this screen is hosted in a MitaZaActivity.
        // The activity is captured here so sendContactForm receives it on click.
        val context = LocalContext.current as MitaZaActivity
        ContactScreen(
            referenceDataInteractor,
            notificationCenterInteractor,
            showLoading = displayDialog.value,
            subjectList = subjectList.value,
            selectedSubject = selectedSubject as MutableState<ReferenceDataNM.SubjectList>,
            ordersList = orderList,
            messageValue = messageValue,
            enableSendButton = enableSendButton.value,
            shouldDisplayOrdersDropdown = shouldDisplayOrdersDropdown.value,
            onSubjectChanged = { subject -> setSubject(subject) },
            onOrderSelected = { order -> setOrder(order) },
            onMessageChanged = { textFieldValue -> setMessage(textFieldValue) },
            phoneNumberChanged = { phoneNumber, newPhoneIsValid ->
                setPhoneNumber(phoneNumber, newPhoneIsValid)
            },
            onSendClick = { sendContactForm(context) },
            successMessage = successMessage.value,
            error = error.value,
            onErrorDismiss = { closeErrorDialog() },
            onBackClick = onBackClick,
            closeTheScreen = closeTheScreen
        )
    }
}

@Composable
fun ContactScreen(
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    showLoading: Boolean,
    subjectList: List<ReferenceDataNM.SubjectList>,
    selectedSubject: MutableState<ReferenceDataNM.SubjectList>,
    ordersList: List<OrderNM>,
    messageValue: MutableState<TextFieldValue>,
    enableSendButton: Boolean,
    shouldDisplayOrdersDropdown: Boolean,
    onSubjectChanged: (ReferenceDataNM.SubjectList) -> Unit,
    onOrderSelected: (OrderNM) -> Unit,
    onMessageChanged: (TextFieldValue) -> Unit,
    phoneNumberChanged: (newValue: String, newIsValid: Boolean) -> Unit,
    onSendClick: () -> Unit,
    successMessage: String,
    error: UiText?,
    onErrorDismiss: () -> Unit,
    onBackClick: () -> Unit,
    closeTheScreen: () -> Unit,
) {
    AppTheme(showLoading) {

        Box(
            Modifier
                .fillMaxSize()
                .background(Color.White), contentAlignment = Alignment.TopStart
        ) {

            // The context is read here, during composition, because LocalContext.current cannot be
            // read inside the LaunchedEffect coroutine below, which needs it for the Toast.
            val context = LocalContext.current
            Column(
                Modifier
                    .fillMaxSize()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DefaultAppBar(
                    referenceDataInteractor = referenceDataInteractor,
                    notificationCenterInteractor = notificationCenterInteractor,
                    displayDataTitle = stringResource(id = R.string.side_menu_contact_label),
                    numberOfItems = null, onShareIconClick = null,
                    onBackIconClick = onBackClick
                )
                ContactScreenContent(
                    subjectList = subjectList,
                    selectedSubject = selectedSubject,
                    messageValue = messageValue,
                    ordersList = ordersList,
                    enableSendButton = enableSendButton,
                    shouldDisplayOrdersDropdown = shouldDisplayOrdersDropdown,
                    onSubjectChanged = onSubjectChanged,
                    onOrderSelected = onOrderSelected,
                    onMessageChanged = onMessageChanged,
                    phoneNumberChanged = phoneNumberChanged,
                    onSendClick = onSendClick
                )
            }
            // The effect restarts whenever successMessage changes. An empty message does nothing,
            // so only a change to a non-empty text shows the toast and closes the screen. If the
            // same non-empty text arrives again, the effect does not restart and does not fire a
            // second time.
            LaunchedEffect(successMessage) {
                if (successMessage.isNotEmpty()) {
                    Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show()
                    closeTheScreen()
                }
            }
            // The dialog stays on screen while error is non-null. Dismissing it only calls
            // onErrorDismiss, so it goes away only once the caller sets error back to null; in
            // ContactRoute that caller is closeErrorDialog.
            if (error != null) {
                InfoDialog(message = error.asString()) {
                    onErrorDismiss()
                }
            }
        }
    }
}
