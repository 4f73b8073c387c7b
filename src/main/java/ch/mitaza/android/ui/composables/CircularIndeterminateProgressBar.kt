/*
 * Shows a spinner in the secondary theme colour inside a modal dialog while isDisplayed is true,
 * and composes nothing otherwise.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun CircularIndeterminateProgressBar(isDisplayed: Boolean) {
    if (isDisplayed) {
        // Back presses and outside taps are disabled and onDismissRequest does nothing, so only
        // the caller setting isDisplayed false removes the dialog.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
        ) {
            CircularProgressIndicator(
                color = MaterialTheme.colors.secondary,
            )
        }
    }
}
