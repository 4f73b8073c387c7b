/*
 * Draws a 24dp radio-button icon whose look depends only on the enabled and selected flags it is
 * given. It handles no clicks, so the caller must keep the state and react to taps.
 */
package ch.mitaza.android.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ch.mitaza.android.ui.R

@Composable
fun CustomRadioButton(enabled: Boolean, selected: Boolean) {
    Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
        // Selection wins over enabled for the tint: enabled=false, selected=true still gives red5.
        // Only unselected icons switch grey by enabled. A null contentDescription leaves the icon
        // without a label for accessibility services.
        Icon(
            painter = painterResource(
                id = if (selected) {
                    R.drawable.ic_custom_radio_button_selected
                } else {
                    R.drawable.ic_custom_radio_button_default
                }
            ),
            contentDescription = null,
            tint = if (selected) Colors.red5 else if (enabled) Colors.textGrey3 else Colors.textGrey7
        )
    }
}
