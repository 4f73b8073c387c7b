/*
 * Shows the Loading composable in a dialog that neither back press nor outside taps can close,
 * while still passing onDismissRequest through.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun DisplayLoadingDialog(onDismissRequest: () -> Unit) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        content = {
            Loading()
        })
}
