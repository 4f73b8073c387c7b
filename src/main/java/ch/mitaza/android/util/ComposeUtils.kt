/*
 * Compose helpers for lazy lists and grids, text and animation. One helper reports when a grid
 * item with a given key becomes visible. Another loads a painter only inside previews. A third
 * scrolls a lazy list just far enough to show an item. htmlToAnnotatedString parses HTML into a
 * Spanned and passes it to toAnnotatedString, which turns bold, italic, underline and colour spans
 * into Compose styles. toEasing wraps a TimeInterpolator so it can be used as a Compose Easing.
 */
package ch.mitaza.android.util

import android.animation.TimeInterpolator
import android.graphics.Typeface
import android.text.Html
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.animation.core.Easing
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import timber.log.Timber

@Composable
fun GridItemImpression(key: Any, lazyGrids: LazyGridState, onItemViewed: () -> Unit) {
    // derivedStateOf only triggers recomposition when the visible/not-visible result flips, not on
    // every scroll frame.
    val isItemWithKeyInView by remember {
        derivedStateOf {
            lazyGrids.layoutInfo.visibleItemsInfo.any { it.key == key }
        }
    }
    Timber.d("isItemWithKeyInView: $isItemWithKeyInView")
    if (isItemWithKeyInView) {
        // The effect starts each time the item enters view and is dropped when it leaves, so
        // scrolling away and back calls onItemViewed again.
        LaunchedEffect(Unit) {
            onItemViewed()
        }
    }
}

@Composable
fun debugPlaceholder(resId: Int): Painter? {
    // Inspection mode is true in previews, so the placeholder shows only there. At runtime null is
    // returned.
    return if (LocalInspectionMode.current) {
        painterResource(resId)
    } else {
        null
    }
}

fun String.htmlToAnnotatedString(): AnnotatedString {
    // Only the span types handled in toAnnotatedString keep their styling. Links, sizes and other
    // markup end up as plain text.
    val spannedText: Spanned = Html.fromHtml(this)
    return spannedText.toAnnotatedString()
}

// scrolls only as far as needed to bring the item at the given index into view
suspend fun LazyListState.scrollToMinimal(index: Int) {
    // find the visible item
    val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    // For a horizontal list, an item at offset 900 with size 200 in a viewport 1000 wide scrolls
    // by 900+200-1000 = 100. An offset of -30 scrolls by -30.
    val offset: Int = if (itemInfo == null) {
        // The first visible item's size stands in for the target's size, which is not known yet.
        val itemSize = layoutInfo.visibleItemsInfo.firstOrNull()?.size ?: 0
        // when the target index is not in view, and when the index below this is in view,
        //  then we scroll by it's size, if not, then let it scroll normally.
        if (itemSize > 0 && layoutInfo.visibleItemsInfo.lastOrNull()?.index == index - 1) {
            itemSize
        } else {
            // This falls back to a full jump that puts the item at the start of the viewport.
            animateScrollToItem(index)
            return
        }
    } else if (itemInfo.offset < 0) {
        // left
        itemInfo.offset
    } else if (itemInfo.offset + itemInfo.size > layoutInfo.viewportEndOffset) {
        // right
        itemInfo.offset + itemInfo.size - layoutInfo.viewportSize.width
    } else {
        // don't scroll
        return
    }
    animateScrollBy(offset.toFloat())
}

fun Spanned.toAnnotatedString(): AnnotatedString = buildAnnotatedString {
    val spanned = this@toAnnotatedString
    // The plain text is appended first, so span start and end indices line up with the
    // AnnotatedString.
    append(spanned.toString())
    // Every span is fetched. Types that no branch below handles are skipped.
    spanned.getSpans(0, spanned.length, Any::class.java).forEach { span ->
        val start = spanned.getSpanStart(span)
        val end = spanned.getSpanEnd(span)
        when (span) {
            is StyleSpan -> when (span.style) {
                Typeface.BOLD -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                Typeface.ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                Typeface.BOLD_ITALIC -> addStyle(
                    SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic),
                    start,
                    end
                )
            }

            is UnderlineSpan -> addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
            is ForegroundColorSpan -> addStyle(SpanStyle(color = Color(span.foregroundColor)), start, end)
        }
    }
}

/**
 * Each easing call passes the fraction straight to this interpolator.
 */
fun TimeInterpolator.toEasing() = Easing { x -> getInterpolation(x) }
