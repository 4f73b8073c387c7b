/*
 * Turns a stream of authentication events into either side effects or Compose dialogs. Every
 * collected event is stored in remembered state. Types 0 and 8 call the success callback, 15 and
 * 16 launch the PIN verification activity, and 13 and 9 show fragment dialogs. On each
 * recomposition the stored event selects an in-composition dialog for the listed types, and
 * dismissing that dialog clears the state. Collection runs only while the lifecycle is at least
 * STARTED, and restarts when a different events flow is passed.
 */
package ch.mitaza.android.presentation.loginregister.common.view

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import ch.mitaza.android.R
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.loginregister.data.Event
import ch.mitaza.android.ui.composables.EventDialog
import ch.mitaza.android.ui.composables.InfoDialog
import ch.mitaza.android.ui.dialogs.ConfirmationDialog
import ch.mitaza.android.ui.dialogs.DialogFactory
import ch.mitaza.android.util.showDialogWithLinks

import com.facebook.login.LoginManager
import com.google.gson.JsonObject

import kotlinx.coroutines.flow.Flow

@Composable
fun AuthEventsPopupHandler(
    activity: MitaZaActivity,
    events: Flow<Event>,
    onPinEntered: (pinCode: String, newOtpContext: JsonObject?) -> Unit,
    onAuthSuccessful: (() -> Unit)? = null,
    onForgotPasswordClick: (() -> Unit)? = null,
    onForgotPasswordSuccessful: (() -> Unit)? = null
) {

    // Holds the last collected event for the dialog branch below, and null means no dialog. Every
    // event overwrites it, including action-only types that render nothing, so such an event also
    // removes any dialog currently shown.
    val latestEvent = remember { mutableStateOf<Event?>(null) }
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
    // The result callback forwards the entered PIN and the optional new OTP context to
    // onPinEntered, and a null result is ignored.
    val pinVerificationResultLauncher =
        rememberLauncherForActivityResult(contract =
        PinVerificationActivity.PinVerificationActivityResultContract()) { result ->
            result?.let {
                onPinEntered.invoke(result.code, result.newOtpContext)
            }
        }

    LaunchedEffect(events) {
        // Collection is cancelled whenever the lifecycle drops below STARTED and begins again on
        // return, so events are handled only while the screen is started.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            events.collect { event ->
                val chalMessage: String
                val btnMsg: String
                latestEvent.value = event

                // Event types that trigger an action instead of an in-composition dialog
                when (event.type) {
                    0 -> {
                        onAuthSuccessful?.invoke()
                    }

                    8 -> {
                        onAuthSuccessful?.invoke()
                    }

                    15 -> {
                        pinVerificationResultLauncher.launch(null)
                    }

                    // Unlike type 15, which launches with null input, this passes the event's
                    // apiMessage to the PIN activity.
                    16 -> {
                        pinVerificationResultLauncher.launch(event.apiMessage)
                    }

                    13 -> {
                        chalMessage =
                            activity.getString(R.string.dialog_msg_challenge_deny_blocked)
                        btnMsg = activity.getString(R.string.reset_password)
                        // The reset-password button label is paired with onForgotPasswordClick,
                        // and the platform cancel string is used as the second option.
                        showDialogWithLinks(
                            chalMessage,
                            btnMsg,
                            activity.supportFragmentManager,
                            onForgotPasswordClick,
                            activity.getString(android.R.string.cancel)
                        )
                    }

                    9 -> run {
                        val dialog: ConfirmationDialog =
                            DialogFactory.createConfirmationDialog(
                                R.string.check_permission_facebook_title,
                                R.string.check_permission_facebook_message,
                                R.string.yes,
                                R.string.no
                            )
                        // The boolean choice from the confirmation dialog is passed straight to
                        // onFacebookConfirmed.
                        dialog.setOnConfirmationListener {
                            onFacebookConfirmed(activity, it)
                        }
                        dialog.show(
                            activity.supportFragmentManager,
                            "tag_facebook_confirmation_dialog"
                        )
                    }
                }
            }
        }
    }
    val onDismiss: () -> Unit = { latestEvent.value = null }
    latestEvent.value?.let {
        // Event types shown as dialogs until dismissed
        when (it.type) {
            1, 2, 4, 5, 6, 7, 10, 12 -> {
                // The server-provided apiMessage takes priority, and the event's string resource
                // is used only when apiMessage is null.
                EventDialog(
                    null,
                    it.apiMessage ?: stringResource(it.errorMessageRes),
                    stringResource(R.string.cancel_button_label),
                    onDismiss,
                    onDismissRequest = onDismiss
                )
            }

            14 -> {
                InfoDialog(stringResource(it.errorMessageRes), onDismiss)
            }

            3 -> {
                // For this type apiMessage must be non-null, or the !! throws. Dismissing clears
                // the dialog first and only then notifies onForgotPasswordSuccessful.
                InfoDialog(it.apiMessage!!) {
                    onDismiss()
                    onForgotPasswordSuccessful?.invoke()
                }
            }
        }
    }
}

/**
 * A confirmed choice requests the email read permission through the Facebook LoginManager, while a
 * declined one logs the user out.
 */
private fun onFacebookConfirmed(activity: MitaZaActivity, confirmed: Boolean) {
    if (confirmed) {
        LoginManager.getInstance().logInWithReadPermissions(
            activity, listOf("email")
        )
    } else {
        LoginManager.getInstance().logOut()
    }
}
