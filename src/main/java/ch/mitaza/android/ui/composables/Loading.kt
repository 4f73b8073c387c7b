/*
 * Draws an indeterminate spinner centred on a white card with rounded 8dp corners.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Content of the loading dialog: a spinner on a small white card. */
@Composable
fun Loading() {
    // The background comes before the padding, so the white also fills the 24dp padding.
    Box(
        modifier = Modifier
            .background(Colors.white, RoundedCornerShape(8.dp))
            .padding(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        // With a fixed 40dp spinner and 24dp padding on each side, the card measures 88dp square.
        CircularProgressIndicator(modifier = Modifier.size(40.dp), color = Colors.red5)
    }
}
