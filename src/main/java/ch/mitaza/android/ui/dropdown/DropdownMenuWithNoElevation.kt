package ch.mitaza.android.ui.dropdown

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

/** Space kept between a dropdown menu and the window's top and bottom edges. */
internal val MenuVerticalMargin = 48.dp

/**
 * A dropdown menu drawn flat (no elevation or shadow) on a white background, placed by
 * [DropdownMenuPositionProvider] below or above its anchor. Shown while [expanded] is true.
 */
@Composable
fun DropdownMenuWithNoElevation(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    properties: PopupProperties = PopupProperties(focusable = true),
    content: @Composable ColumnScope.() -> Unit,
) {
    val expandedStates = remember { MutableTransitionState(false) }
    expandedStates.targetState = expanded
    if (expandedStates.currentState || expandedStates.targetState) {
        val density = LocalDensity.current
        val positionProvider = DropdownMenuPositionProvider(offset, density) { _, _ -> }
        Popup(
            onDismissRequest = onDismissRequest,
            popupPositionProvider = positionProvider,
            properties = properties,
        ) {
            Column(
                modifier = modifier
                    .background(Color.White)
                    .padding(vertical = 8.dp)
                    .verticalScroll(rememberScrollState()),
                content = content,
            )
        }
    }
}
