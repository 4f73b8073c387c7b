/*
 * Wraps screen content in a Material theme with red primary and secondary colors on a full-size
 * white box, then draws an optional overlay and a progress indicator above that content. Children
 * of the Box draw in order, so the overlay and the progress bar sit on top of the content.
 * AppThemeWithBottomSheet puts this same wrapper inside a modal bottom sheet layout. The caller
 * supplies the sheet state, the sheet content and the main content.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private val LightThemeColors = lightColors(
    primary = Colors.red1,
    primaryVariant = Colors.red2,
    secondary = Colors.red1,
    secondaryVariant = Colors.red2
)

/**
 * Low stiffness gives a slow, soft spring for bottom sheet float animations.
 */
val bottomSheetAnimationSpec = SpringSpec<Float>(
    stiffness = Spring.StiffnessLow
)

@Composable
fun AppTheme(displayProgressBar: Boolean, blockContent: Boolean = false, content: @Composable () -> Unit) {
    MaterialTheme(
        colors = LightThemeColors
    ) {
        Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
            content()
            // Comes after content so it draws above it, and it starts 50dp down so the top strip
            // is not covered.
            if (blockContent) Box(modifier = Modifier.padding(top = 50.dp).fillMaxSize().clickable(enabled = false) {})
            // Drawn last, so the indicator stays above both the content and the overlay.
            CircularIndeterminateProgressBar(displayProgressBar)
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AppThemeWithBottomSheet(
    displayProgressBar: Boolean,
    blockContent: Boolean = false,
    sheetState: ModalBottomSheetState,
    sheetContent: @Composable ColumnScope.() -> Unit,
    content: @Composable () -> Unit
) {
    // Only the two top corners get this radius; the bottom corners of the sheet stay square.
    val cornerRadius = 10.dp

    ModalBottomSheetLayout(
        sheetContent = sheetContent,
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)
    ) {
        // The sheet draws over all of the themed content, including the progress bar.
        AppTheme(displayProgressBar, blockContent, content)
    }
}
