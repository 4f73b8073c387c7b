package ch.mitaza.android.presentation.cart.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import ch.mitaza.android.R
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens

@Composable
fun GiftReceiver(modifier: Modifier = Modifier,
                 receiver: TextFieldValue,
                 onReceiverChanged: (TextFieldValue) -> Unit,
                 onReceiverConfirmed: () -> Unit) {
    val focusRequester = remember { FocusRequester() }
    var hadFocus by remember { mutableStateOf(false) }
    // The field starts read-only; only the edit button makes it editable.
    var isTextFieldEnabled by remember { mutableStateOf(false) }
    // Focus is requested from an effect keyed on the enabled flag rather than in the button's
    // click handler, because a disabled field cannot take focus. The effect reruns on every change
    // of the flag, so each false-to-true switch focuses the field again.
    LaunchedEffect(isTextFieldEnabled) {
        if (isTextFieldEnabled) {
            focusRequester.requestFocus()
        }
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(R.drawable.ic_buy_as_gift),
              contentDescription = "buy as gift",
              modifier = Modifier
                  .size(30.dp)
                  .padding(end = Dimens.smallPadding)
        )
        Text(
            text = stringResource(R.string.gift_for),
            color = Colors.textGrey1,
        )
        BasicTextField(
            value = receiver,
            onValueChange = onReceiverChanged,
            enabled = isTextFieldEnabled,
            modifier = Modifier
                .focusRequester(focusRequester)
                // Losing focus after having had it confirms the receiver
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        hadFocus = true
                    } else {
                        // onFocusChanged also reports an unfocused state when the field is first
                        // attached and while it stays disabled, so confirmation fires only if this
                        // field actually held focus.
                        if (hadFocus) {
                            // Leaving edit mode means the next tap on the edit button flips the
                            // flag again and refocuses the field.
                            isTextFieldEnabled = false
                            onReceiverConfirmed()
                        }
                        // Reset so the next edit session starts without a stale focus record.
                        hadFocus = false
                    }
                }
                .weight(1f)
                .padding(horizontal = Dimens.defaultPadding),
            keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = {
                    isTextFieldEnabled = false
                    onReceiverConfirmed()
                }
            ),
            textStyle = TextStyle.Default.copy(color = Colors.textGrey3)

        )
        IconButton(
            modifier = Modifier
                .padding(end = Dimens.defaultPadding)
                .size(30.dp),
            onClick = { isTextFieldEnabled = true }
        ) {
            Icon(painter = painterResource(R.drawable.ic_edit), contentDescription = "edit")
        }
    }
}
