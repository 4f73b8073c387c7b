/*
 * Draws a thin gray scrollbar over a lazy grid that fades in while scrolling and fades out
 * afterwards. Only item counts and indices are read, so lengths are estimated from a fixed item
 * height plus optional header and footer heights. In each draw pass the modifier first computes
 * the bar height from the item count. It then derives the bar's top from the first visible item,
 * via MyLazyGridState and calculateScrollBarOffsetY. A null offset skips drawing.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.ceil

/**
 * The result works out to containerHeight divided by the number of rows, floored at
 * minScrollBarHeight: 25 items in 2 columns give 13 rows, so a 1300 px container yields a 100 px
 * bar.
 */
private fun calculateScrollBarHeight(
    itemsCount: Int,
    containerHeight: Float,
    minScrollBarHeight: Float,
    columnSize: Int
): Float
{
    val correctedItemsCount = ceil(itemsCount / columnSize.toFloat())
    val estimatedListHeight = correctedItemsCount * columnSize.toFloat()

    return maxOf(
        minScrollBarHeight,
        containerHeight / (estimatedListHeight / columnSize)
    )
}

private fun calculateScrollBarOffsetY(
    state: LazyState,
    containerHeight: Float,
    scrollBarHeight: Float,
    columnSize: Int,
    ItemHeight: Float,
    estimatedHeaderHeight: Float,
    estimatedFooterHeight: Float
): Float? {
    // Tries getting the first visible item. If it fails, the scroll bar won't be shown.
    state.firstVisibleItemHeight ?: return null
    val itemOffset = state.firstVisibleItemOffset
    val topItemIndex = state.firstVisibleItemIndex ?: return null

    val itemCount = state.size
    val viewportHeight = containerHeight - scrollBarHeight

    // A header or footer with a nonzero height is counted as an item (0 to 2 in total), so these
    // are excluded from the row count below.
    val scrollOffset = arrayOf(
        estimatedHeaderHeight,
        estimatedFooterHeight
    ).count { it > 0f }

    val estimatedListHeight = estimatedHeaderHeight +
        estimatedFooterHeight +
        ceil((itemCount - scrollOffset) / columnSize.toFloat()) * ItemHeight

    // Estimates the scroll offset above the top item from its index (whole rows),
    // counting the header as the first item when there is one.
    val scrollOffsetBeforeTopItem = when (topItemIndex) {
        0 -> 0f
        else -> if (estimatedHeaderHeight > 0f) {
            estimatedHeaderHeight + ((topItemIndex - 1) / columnSize) * ItemHeight
        } else {
            (topItemIndex / columnSize) * ItemHeight
        }
    }

    // The ratio maps the estimated scrolled distance onto the track: with a 5000 px list, a 1000
    // px container, a 100 px bar and 2000 px scrolled, the ratio is 0.5 and the bar's top lands at
    // 450 px.
    val actualScrollOffset = scrollOffsetBeforeTopItem + itemOffset
    val scrollRatio = actualScrollOffset / (estimatedListHeight - containerHeight)
        return viewportHeight * scrollRatio
}

fun Modifier.simpleVerticalScrollbar(
    state: LazyGridState,
    spanCount: Int,
    width: Dp = 4.dp,
    minHeight: Dp = 20.dp,
    estimatedItemHeight: Dp = 300.dp,
    estimatedHeaderHeight: Dp = 0.dp,
    estimatedFooterHeight: Dp = 70.dp
): Modifier = composed {

    // composed lets this animation state live per modified element; the bar fades in over 150 ms
    // when scrolling starts and fades out over 500 ms after it stops.
    val alpha by animateFloatAsState(
        targetValue = if (state.isScrollInProgress) 1f else 0f,
        animationSpec = tween(
            durationMillis = if (state.isScrollInProgress) 150 else 500
        ), label = ""
    )

    drawWithContent {
        // The content is drawn first so the scrollbar overlays it.
        drawContent()

        // Grids with five or fewer items never show the bar; an alpha above zero keeps it drawn
        // during the fade-out.
        val needDrawScrollbar = (state.layoutInfo.totalItemsCount > 5)
            && (state.isScrollInProgress || alpha > 0.0f)

        val scrollBarHeight = calculateScrollBarHeight(
            state.layoutInfo.totalItemsCount,
            this.size.height,
            minHeight.toPx(),
            spanCount
        )

        state.layoutInfo.visibleItemsInfo

        val scrollBarOffsetY = calculateScrollBarOffsetY(
            MyLazyGridState(state),
            this.size.height,
            scrollBarHeight,
            spanCount,
            ItemHeight = estimatedItemHeight.toPx(),
            estimatedHeaderHeight = estimatedHeaderHeight.toPx(),
            estimatedFooterHeight = estimatedFooterHeight.toPx()
        )

        // Draw scrollbar if scrolling or if the animation is still running and lazy column has content
        if (needDrawScrollbar && scrollBarOffsetY != null) {
            drawRect(
                color = Color.Gray,
                topLeft = Offset(this.size.width - width.toPx(), scrollBarOffsetY),
                size = Size(width.toPx(), scrollBarHeight),
                alpha = alpha
            )
        }
    }
}
