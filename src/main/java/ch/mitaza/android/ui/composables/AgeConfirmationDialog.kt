/*
 * Shows an age confirmation prompt as a modal dialog that appears two seconds after it first
 * enters composition. AgeConfirmationDialog holds two visibility flags, which one launched
 * coroutine sets in order. The outer flag fades in the Dialog window, and the inner flag, set 100
 * ms later, fades in the popup content inside that window. AgeConfirmationPopup only lays out a
 * title, a message and two buttons, and hands each button press to the caller's callback. Neither
 * composable hides itself, so closing the prompt is up to the caller.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ch.mitaza.android.R
import ch.mitaza.android.ui.common.Colors as CommonColors
import kotlinx.coroutines.delay

@Composable
fun AgeConfirmationDialog(
    onCloseDialogClick: () -> Unit,
    onConfirmDialogClick: () -> Unit
) {
    // Both flags start false and are remembered, so they keep their values across recompositions;
    // nothing here sets them back to false.
    val dialogVisibility = remember { mutableStateOf(false) }
    val popupVisibility = remember { mutableStateOf(false) }
    // Show the dialog after a short delay, then reveal the popup inside it
    LaunchedEffect(Unit) {
        // LaunchedEffect keyed on Unit runs once each time this composable enters composition, so
        // if the caller removes it and adds it again, the 2000 ms wait starts over.
        delay(2000)
        dialogVisibility.value = true
        // The 100 ms gap means the Dialog window is shown before its content starts fading in, so
        // the two fades run one after the other instead of together.
        delay(100)
        popupVisibility.value = true
    }
    AnimatedVisibility(
        visible = dialogVisibility.value,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // Back presses and taps outside are turned off as dismiss triggers, so the user leaves
        // through the two buttons. usePlatformDefaultWidth = false lets the content size the
        // window rather than the platform's default dialog width.
        Dialog(
            onDismissRequest = { onCloseDialogClick() },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            ),
        ) {
            AnimatedVisibility(
                visible = popupVisibility.value,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // The same two callbacks are passed through unchanged, so the buttons report
                // straight to the caller.
                AgeConfirmationPopup(
                    onCloseDialogClick,
                    onConfirmDialogClick
                )
            }
        }
    }
}

@Composable
internal fun AgeConfirmationPopup(
    onCloseDialogClick: () -> Unit,
    onConfirmDialogClick: () -> Unit
) {
    // The white background is the popup's only backdrop. Content is stacked top to bottom: title,
    // divider, message, divider, then the button row.
    Column(
        modifier = Modifier.background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.form_error_dialog_title),
            modifier = Modifier.padding(start = 20.dp, top = 16.dp, end = 10.dp, bottom = 16.dp),
            color = Colors.textGrey3,
            fontSize = 17.sp,
            fontWeight = FontWeight.Normal
        )
        Divider(color = colorResource(id = R.color.grey4), thickness = 1.dp)
        Text(
            text = stringResource(id = R.string.age_confirmation_message),
            modifier = Modifier.padding(20.dp),
            color = Colors.textGrey3,
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal
        )
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.grey4),
            thickness = 1.dp
        )
        // The first button has a fixed 110 dp width, and the second takes whatever width is left
        // through weight(1f).
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This button calls onCloseDialogClick, the same callback that the dialog's dismiss
            // request uses. It is drawn as an outlined white button.
            Button(
                onClick = { onCloseDialogClick() },
                modifier = Modifier
                    .padding(10.dp)
                    .width(110.dp)
                    .height(48.dp),
                elevation = null,
                shape = RectangleShape,
                border = BorderStroke(1.dp, CommonColors.textGrey7),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = CommonColors.white,
                    disabledBackgroundColor = CommonColors.white,
                    disabledContentColor = CommonColors.white
                )
            ) {
                Text(
                    text = stringResource(R.string.dialog_message_edit),
                    color = CommonColors.textGrey3
                )
            }

            // There is no start padding here because the first button's 10 dp end padding already
            // separates the two buttons.
            Button(
                onClick = { onConfirmDialogClick() },
                modifier = Modifier
                    .padding(top = 10.dp, end = 10.dp, bottom = 10.dp)
                    .weight(1f)
                    .height(48.dp),
                elevation = null,
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(backgroundColor = CommonColors.textGrey3)
            ) {
                Text(
                    text = stringResource(R.string.dialog_message_confirm),
                    color = CommonColors.white
                )
            }
        }
    }
}
