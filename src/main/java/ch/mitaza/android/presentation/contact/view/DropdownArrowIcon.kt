/*
 * Draws the dropdown's arrow in Colors.red5, turned by the angle held in rotationState.
 */
package ch.mitaza.android.presentation.contact.view

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate

import ch.mitaza.android.ui.common.Colors

@Composable
internal fun DropdownArrowIcon(rotationState: State<Float>) {
    // Reading rotationState.value here makes the icon follow the current angle, and the null
    // contentDescription marks it as decorative for accessibility services.
    Icon(
        Icons.Filled.ArrowDropDown,
        contentDescription = null,
        modifier = Modifier.rotate(rotationState.value),
        tint = Colors.red5
    )
}
