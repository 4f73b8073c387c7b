/*
 * Renders one row of the cross-selling list: it reads the suggestion at index and shows it as a
 * product or a deal card according to isProduct, with a click wrapper that reports the suggestion
 * and index to onClick.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion

/**
 * Item content for the cross-selling list: a product or a deal suggestion per item.
 */
class CrossSellingItemContent(
    private val items: List<CrossSellingSuggestion>,
    private val isProduct: Boolean,
    private val onClick: (CrossSellingSuggestion, Int) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // dirty starts from the caller's bits and adds 4 or 2 for scope (changed or not) and 32 or
        // 16 for index, but only where the caller left those bits at zero.
        var dirty = changed
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // For example, changed 128 with scope and index unchanged gives dirty 130, then 146, so
        // the row is skipped while the composer is skipping.
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711, dirty, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:183)"
                )
            }
            // Throws for an index outside items.
            val suggestion = items[index]
            if (isProduct) {
                // The two branches use different group keys, so flipping isProduct replaces the
                // card rather than reusing the other branch's state.
                composer.startReplaceableGroup(1374301947)
                RelatedProductSuggestion(
                    suggestion,
                    CrossSellingProductClick(onClick, suggestion, index),
                    composer,
                    8
                )
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(1374302115)
                RelatedDealSuggestion(suggestion, CrossSellingDealClick(onClick, suggestion, index), composer, 8)
                composer.endReplaceableGroup()
            }
            // Ends the trace only when a trace is running, to match the start above.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
