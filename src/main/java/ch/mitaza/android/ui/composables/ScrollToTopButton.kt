/*
 * Shows a pill-shaped "scroll to top" hint and scrolls a lazy grid back to its start.
 * ScrollToTopButton only draws the arrow and the localized label. ScrollToTopButtonVisibility adds
 * click handling and slides the hint in while the caller reports scrolling. fastAnimateScrollToTop
 * is a suspend function, so a caller must launch it from a coroutine, for example in the click
 * callback.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R

/**
 * Purely visual: it has no click handling of its own, so it only reacts to taps when wrapped, as
 * in ScrollToTopButtonVisibility.
 */
@Composable
fun ScrollToTopButton() {

    Row(
        modifier = Modifier
            .background(
                color = Colors.transparentGray,
                shape = RoundedCornerShape(20.dp)
            )
            .padding(start = 15.dp, top = 5.dp, end = 15.dp, bottom = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Default.ArrowUpward,
            contentDescription = "arrow up",
            modifier = Modifier.width(16.dp).height(16.dp),
            tint = Colors.black2
        )
        Text(
            modifier = Modifier.padding(start = 7.dp, top = 0.dp, end = 4.dp, bottom = 0.dp),
            text = stringResource(id = R.string.scroll_to_top_title),
            color = Colors.black2,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

@Composable
fun ScrollToTopButtonVisibility(
    modifier: Modifier,
    onScrollToTopClick: () -> Unit,
    isScrolling: Boolean // Whether the user is currently scrolling
) {

    // Remembered so the same source survives recomposition; together with indication set to null
    // below, taps produce no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // The visibility depends on whether the user is scrolling
    AnimatedVisibility(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onScrollToTopClick
            )
            .padding(10.dp),
        visible = isScrolling,
        enter = slideInVertically()
    ) {
        ScrollToTopButton()
    }
}

suspend fun fastAnimateScrollToTop(state: LazyGridState) {
    // When far down the list, jump to "bufferItems" without animation
    // and then smoothly scroll to the first item
    val bufferItems = 40
    // Example: at index 500 it jumps to item 40 and then animates only across those 40 items; at
    // index 30 it animates straight to 0, so the animated distance never exceeds about 40 items.
    if (state.firstVisibleItemIndex > bufferItems) {
        state.scrollToItem(bufferItems)
    }
    state.animateScrollToItem(0)
}
