/*
 * Compose building blocks for floating controls over a scrolling grid: a round letter button that
 * bolds and underlines its letter when selected, a fixed-height empty spacer, and a filter button
 * with a selected-filter count. The public FloatingFilterButton turns the grid's scroll state into
 * an expanded flag and passes it to a private overload that draws the pill-shaped button. While
 * collapsed with active filters, that overload adds a red circular badge with the count at the
 * top-right corner. Label colours come from the shared Colors values.
 */
package ch.mitaza.android.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.ui.R

import kotlinx.coroutines.delay

@Composable
fun AlphabetFilterButton(
    modifier: Modifier = Modifier,
    text: String,
    isSelected: Boolean,
    onClick: (() -> Unit)? = null
) {
    FloatingActionButton(
        onClick = { onClick?.invoke() },
        modifier = modifier,
        containerColor = Color.White,
        shape = CircleShape,
        content = {
            var textWidth by remember { mutableStateOf(0f) }
            Text(
                text = text.uppercase(),
                modifier = Modifier
                    .onGloballyPositioned { textWidth = it.size.width.toFloat() }
                    .drawBehind {
                        // Underline the selected letter across the measured text width
                        if (isSelected) {
                            // textWidth is 0 until the first layout pass reports the measured
                            // width, so the first frame draws a zero-length line; the state write
                            // then redraws it at full width. The 6-pixel stroke sits on the bottom
                            // edge of the text.
                            drawLine(
                                color = Colors.textGrey3,
                                start = Offset(0f, size.height),
                                end = Offset(x = textWidth, y = size.height),
                                strokeWidth = 6f
                            )
                        }
                    },
                color = Colors.textGrey3,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                fontSize = 14.sp
            )
        }
    )
}

@Composable
fun FABSpacer() {
    // Takes 70dp of transparent height across the full available width.
    Spacer(
        modifier = Modifier
            .height(70.dp)
            .fillMaxWidth()
            .background(Color.Transparent)
    )
}

@Composable
private fun FilterButtonIcon() {
    Icon(
        painter = painterResource(id = R.drawable.ic_filter_button),
        contentDescription = "filter",
        modifier = Modifier.padding(0.dp)
    )
}

@Composable
private fun FilterButtonText(selectedFiltersCount: Int) {
    Text(
        buildAnnotatedString {
            // The trailing space always stays, so a count of 0 leaves just the label followed by a
            // space.
            append(stringResource(id = R.string.filter_btn_text) + " ")
            if (selectedFiltersCount > 0) {
                // For a count of 3 this appends "(3)" in red semibold, and the whole label turns
                // semibold as well.
                withStyle(style = SpanStyle(color = Colors.red1, fontWeight = FontWeight.SemiBold)) {
                    append("(" + selectedFiltersCount + ")")
                }
            }
        },
        color = Colors.textGrey3,
        fontWeight = if (selectedFiltersCount > 0) FontWeight.SemiBold else FontWeight.Normal,
        fontSize = 14.sp
    )
}

@Composable
fun FloatingFilterButton(
    modifier: Modifier = Modifier,
    selectedFiltersCount: Int,
    lazyGridState: LazyGridState,
    onClick: (() -> Unit)? = null
) {
    // Starts expanded, so the full label shows until a scroll away from both ends collapses it.
    val isExpanded = remember { mutableStateOf(true) }
    // Collapse while scrolling in the middle of the grid, expand again after a short pause
    LaunchedEffect(lazyGridState.isScrollInProgress) {
        // The effect restarts on every change of isScrollInProgress and cancels the previous run.
        // The button collapses only when the grid is scrolling and can still move both ways, so
        // scrolling while pinned at the top or bottom keeps it expanded.
        if (lazyGridState.isScrollInProgress &&
            lazyGridState.canScrollBackward &&
            lazyGridState.canScrollForward) {
            isExpanded.value = false
        } else {
            // If scrolling starts again within these 500 ms, this run is cancelled before it
            // expands the button. For example, a pause of 300 ms between flings keeps it
            // collapsed.
            delay(500)
            isExpanded.value = true
        }
    }
    FloatingFilterButton(modifier, selectedFiltersCount, isExpanded.value, onClick)
}

@Composable
private fun FloatingFilterButton(
    modifier: Modifier = Modifier,
    selectedFiltersCount: Int,
    isExpanded: Boolean,
    onClick: (() -> Unit)? = null
) {
    // TopStart places the button; the Box wraps the button so the badge can be aligned to its
    // top-right corner.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        ExtendedFloatingActionButton(
            text = {
                FilterButtonText(selectedFiltersCount)
            },
            icon = {
                FilterButtonIcon()
            },
            onClick = { onClick?.invoke() },
            expanded = isExpanded,
            shape = CircleShape,
            containerColor = Color.White
        )
        // Shown only while collapsed, because the expanded label already includes the count.
        if (!isExpanded && selectedFiltersCount > 0) {
            Text(
                text = selectedFiltersCount.toString(),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .drawBehind {
                        // The radius is 0.6 times the larger side of the text, so the circle
                        // extends past the digits. For example, text 20 px wide gets a 12 px
                        // radius centred on the text.
                        drawCircle(
                            color = Colors.red5,
                            radius = size.maxDimension * .6f
                        )
                    },
                fontSize = 13.sp,
                color = Color.White
            )
        }
    }
}
