/*
 * Draws an outlined single-line text field bound to a text state owned by the caller. Each edit,
 * and the clear icon, writes into that state, so any code reading it recomposes with the new text.
 * The keyboard's Done action only removes focus from the field and does not submit anything.
 */
package ch.mitaza.android.ui.filters.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.ui.common.Colors

/**
 * Search field above a filter list. The caller owns the text state: each edit is written back into
 * it, and the clear icon (shown while there is text) empties it.
 */
@Composable
fun FilterSearchView(
    label: String,
    state: MutableState<TextFieldValue>,
) {
    // Read during composition so the Done callback can drop focus later.
    val focusManager = LocalFocusManager.current
    // Holding a TextFieldValue instead of a String keeps the cursor and selection across edits.
    // The trailing icon lambda is null while the text is empty, so no icon slot appears. Clearing
    // replaces the whole value, which also resets the cursor.
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 10.dp),
        textStyle = TextStyle(color = Colors.textGrey3, fontSize = 16.sp),
        label = { Text(text = label) },
        trailingIcon = if (state.value.text.isNotEmpty()) {
            { IconButton(onClick = { state.value = TextFieldValue("") }, content = clearIcon) }
        } else null,
        singleLine = true,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            cursorColor = Colors.textGrey3,
            focusedBorderColor = Colors.textGrey3,
            unfocusedBorderColor = Colors.textGrey7,
            focusedLabelColor = Colors.textGrey3,
            unfocusedLabelColor = Colors.textGrey7,
        ),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
    )
}
