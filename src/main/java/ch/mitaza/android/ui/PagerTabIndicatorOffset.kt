/*
 * Places a tab indicator between the current tab and the neighbour the pager is moving toward. It
 * uses the pager's offset fraction to interpolate both the indicator's left edge and its width.
 */
package ch.mitaza.android.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.TabPosition
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.lerp

/**
 * Tab indicator modifier that follows a foundation [PagerState]: while the pager is dragged the
 * indicator slides and resizes between the current tab and its neighbour.
 */
fun Modifier.pagerTabIndicatorOffset(
    pagerState: PagerState,
    tabPositions: List<TabPosition>,
): Modifier = layout { measurable, constraints ->
    if (tabPositions.isEmpty()) {
        // With no tabs the layout takes the full width at zero height and places nothing.
        layout(constraints.maxWidth, 0) {}
    } else {
        // Clamped so a page index past the end of the tab list cannot go out of range.
        val page = pagerState.currentPage.coerceIn(0, tabPositions.lastIndex)
        val offset = pagerState.currentPageOffsetFraction
        val current = tabPositions[page]
        // A positive offset means moving toward the next page. At either end there is no
        // neighbour, so the target is the current tab and the indicator stays still.
        val target = tabPositions.getOrNull(if (offset > 0f) page + 1 else page - 1) ?: current
        val fraction = kotlin.math.abs(offset)
        val indicatorWidth = lerp(current.width, target.width, fraction).roundToPx()
        // Example: current tab left 0dp and 100dp wide, next tab left 100dp and 80dp wide, offset
        // 0.5; the indicator is then at x 50dp and 90dp wide.
        val indicatorX = lerp(current.left, target.left, fraction).roundToPx()
        val placeable = measurable.measure(
            Constraints(
                minWidth = indicatorWidth,
                maxWidth = indicatorWidth,
                minHeight = 0,
                maxHeight = constraints.maxHeight,
            )
        )
        layout(constraints.maxWidth, maxOf(placeable.height, constraints.minHeight)) {
            // Placed at the bottom of the minimum height the parent requires.
            placeable.placeRelative(indicatorX, maxOf(constraints.minHeight - placeable.height, 0))
        }
    }
}
