package ch.mitaza.android.presentation.cart.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.twotone.Delete
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import ch.mitaza.android.ui.common.VerticalDivider
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.RippleThemeWhite

// Reads the text field value held by the cart item info state.
private fun regularCartItemInfoValue(regularCartItemInfoState: MutableState<TextFieldValue>): TextFieldValue {
    return regularCartItemInfoState.value
}

// Writes a new text field value into the cart item info state.
private fun setRegularCartItemInfoValue(regularCartItemInfoState: MutableState<TextFieldValue>, regularCartItemInfoUpdate: TextFieldValue) {
    regularCartItemInfoState.value = regularCartItemInfoUpdate
}

@Composable
fun CartItemOptions(onDelete: () -> Unit, onCancel: () -> Unit) {
    // White ripple is applied only inside this subtree, so press feedback stays visible on the
    // grey background with white content.
    CompositionLocalProvider(
        LocalRippleTheme provides RippleThemeWhite
    ) {

        // Fills the parent and centers the row in it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Colors.grey5),
            contentAlignment = Alignment.Center
        ) {
            // IntrinsicSize.Min bounds the row to its children's minimum intrinsic height, so a
            // child that fills the height stops at the height of the buttons rather than
            // stretching to the full Box.
            Row(
                Modifier.height(IntrinsicSize.Min),
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons take weight 1f, so they split the row width equally on either side
                // of the divider.
                TextButton(
                    modifier = Modifier.weight(1f),
                    onClick = onDelete, content = {
                        Icon(
                            Icons.TwoTone.Delete, contentDescription = "",
                            tint = Colors.white
                        )
                        Text("Löschen", color = Colors.white)
                    },
                )
                VerticalDivider(
                    color = Colors.white,

                    )
                TextButton(
                    modifier = Modifier.weight(1f),
                    onClick = onCancel, content = {
                        Text("Schliessen", color = Colors.white)
                    }
                )
            }
        }
    }
}
