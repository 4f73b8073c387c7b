/*
 * Shows a red circular progress indicator, centred across the full width with 50 dp padding on
 * every side.
 */
package ch.mitaza.android.presentation.myaccount

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import ch.mitaza.android.R

@Composable
fun ProgressBar(isDisplayed: Boolean) {
    // When hidden, the whole Row is skipped, so its padding takes no space and the layout shifts
    // each time the flag changes.
    if (isDisplayed) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(50.dp),
            horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
            CircularProgressIndicator(
                color = colorResource(R.color.dein_deal_red)
            )
        }
    }
}
