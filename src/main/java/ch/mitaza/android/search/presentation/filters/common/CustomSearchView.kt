/*
 * Renders a full-width, single-line outlined text field whose text lives in a caller-owned
 * MutableState, so the caller reads the query and the field shows whatever the caller writes. Each
 * edit is written straight back into that state, and the trailing icon is chosen from it on every
 * recomposition. While the value is non-empty a close button clears it; otherwise a plain search
 * icon is shown. The keyboard's Done action drops focus rather than submitting anything.
 */
package ch.mitaza.android.search.presentation.filters.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.R

@Composable
fun FilterSearchView(
    textLabel: String,
    state: MutableState<TextFieldValue>
) {
    // The focus manager is read during composition because the keyboard action lambda runs later,
    // outside composition, and can no longer read a CompositionLocal.
    val localFocusManager = LocalFocusManager.current
    // Without the write-back in onValueChange the field would not change visibly, because it only
    // ever displays state.value.
    OutlinedTextField(
        value = state.value, onValueChange = {
            state.value = it
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        textStyle = TextStyle(color = Color.Black, fontSize = 18.sp),
        label = {
            Text(text = textLabel)
        },
        trailingIcon = {
            if (state.value != TextFieldValue("")) {
                // Setting a fresh empty TextFieldValue resets the text and the cursor together,
                // and the next recomposition swaps this button for the search icon.
                IconButton(
                    onClick = {
                        state.value =
                            TextFieldValue("")
                    }
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "",
                        modifier = Modifier
                            .padding(15.dp)
                            .size(24.dp)
                    )
                }
            } else {
                // Unlike the close icon this one is not clickable, so tapping it only focuses the
                // field like any other tap.
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(15.dp)
                        .size(24.dp)
                )
            }
        },
        singleLine = true,
        shape = RectangleShape,
        colors = TextFieldDefaults.textFieldColors(
            textColor = Color.White,
            backgroundColor = colorResource(R.color.pf_white),
            cursorColor = colorResource(R.color.dein_deal_red),
            focusedIndicatorColor = colorResource(R.color.dein_deal_red),
            unfocusedIndicatorColor = colorResource(R.color.grey1),
            disabledIndicatorColor = colorResource(R.color.grey1),
            trailingIconColor = Color.Gray
        ),
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onAny = { localFocusManager.clearFocus() }
        ),
    )
}
