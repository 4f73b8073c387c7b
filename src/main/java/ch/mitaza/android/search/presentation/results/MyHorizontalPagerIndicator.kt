/*
 * Draws a row of round page dots for a pager, capped at maxDisplayedIndicators, followed by a "+N"
 * label counting pages that lie past the dots and have not yet been reached. The counts and the
 * selected dot are worked out from currentPage on each recomposition. No state is kept between
 * frames.
 */
package ch.mitaza.android.search.presentation.results

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

@Composable
fun NewPagerIndicator(
    pagerState: PagerState,
    pageCount: Int,
    modifier: Modifier = Modifier,
    activeColor: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
    inactiveColor: Color = activeColor,
    indicatorWidth: Dp = 12.dp,
    selectedIndicatorHeight: Dp = indicatorWidth,
    unselectedIndicatorWidth: Dp = 8.dp,
    unselectedIndicatorHeight: Dp = unselectedIndicatorWidth,
    spacing: Dp = unselectedIndicatorWidth,
    maxDisplayedIndicators: Int = 8
) {
    // With 12 pages and a limit of 8, hiddenCount below works out to 12-8-0=4 on page 3, 12-8-3=1
    // on page 10 and 0 on page 11. Pages past the last dot up to the current one count as reached.
    val displayedCount = pageCount.coerceAtMost(maxDisplayedIndicators)

    // Pages not yet reached that have no indicator of their own
    val hiddenCount = pageCount -
            displayedCount -
            ((pagerState.currentPage - displayedCount) + 1).coerceAtLeast(0)

    // Once currentPage gets past the last dot, that dot stays selected: with a limit of 8, pages 7
    // through 11 all highlight index 7.
    val displayedIndex = pagerState.currentPage.coerceAtMost(maxDisplayedIndicators - 1)

    Box(
        contentAlignment = Alignment.CenterStart,
        modifier = modifier
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            for (i in 0 until displayedCount) {
                // Only the selected dot uses indicatorWidth, selectedIndicatorHeight and
                // activeColor. Every other dot takes the unselected size and inactiveColor.
                val isSelectedItem = i == displayedIndex
                Box(
                    modifier = Modifier
                        .size(
                            width = if (isSelectedItem) {
                                indicatorWidth
                            } else {
                                unselectedIndicatorWidth
                            },
                            height = if (isSelectedItem) {
                                selectedIndicatorHeight
                            } else {
                                unselectedIndicatorHeight
                            }
                        )
                        .background(
                            color = if (isSelectedItem) {
                                activeColor
                            } else {
                                inactiveColor
                            },
                            shape = CircleShape
                        )
                )
            }

            if (hiddenCount > 0) {
                // The label is fixed at 24 dp wide, so its width does not change as the count
                // shrinks from two digits to one.
                Text(
                    text = "+$hiddenCount",
                    fontSize = 12.sp,
                    color = activeColor,
                    modifier = Modifier
                        .width(24.dp)
                        .padding(bottom = 2.dp)
                )
            } else if (displayedCount < pageCount) {
                // After every page beyond the dots has been reached, an empty label of the same
                // width still holds that space at the end of the row.
                Text(
                    text = "",
                    fontSize = 12.sp,
                    color = activeColor,
                    modifier = Modifier
                        .width(24.dp)
                        .padding(bottom = 2.dp)
                )
            }
        }
    }
}
