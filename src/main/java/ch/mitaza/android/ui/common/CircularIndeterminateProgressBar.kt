/*
 * Shows a loading spinner in a dialog while isDisplayed is true. When it turns false, the dialog
 * is no longer composed, so it closes on the next recomposition.
 */
package ch.mitaza.android.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ch.mitaza.android.ui.R

@Composable
fun CircularIndeterminateProgressBar(
    isDisplayed: Boolean
) {
    if (isDisplayed) {
        // The two false arguments turn off dismissal by back press and by tapping outside, and
        // onDismissRequest is empty, so the user cannot close the dialog; only the caller setting
        // isDisplayed to false hides it.
        Dialog(onDismissRequest = { }, DialogProperties(false, false)) {
            Box(
                modifier = Modifier.size(100.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.background(Color.Transparent),
                    color = colorResource(id = R.color.deindealtheme_color)
                )
            }
        }
    }
}
