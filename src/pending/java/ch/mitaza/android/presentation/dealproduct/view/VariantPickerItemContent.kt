/*
 * Renders one row of the variant picker: it reads the variant at index and shows it at full width
 * with double horizontal padding, routing clicks through VariantSelectClick so that only available
 * variants reach onVariantSelected.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import ch.mitaza.android.presentation.dealproduct.data.ProductVariant
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.ui.composables.VariantPickerRow

/**
 * Item content for the variant picker list.
 */
class VariantPickerItemContent(
    private val items: List<ProductVariant>,
    private val onVariantSelected: (Int) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // Adds 4 or 2 for scope and 32 or 16 for index from composer.changed, but only where the
        // caller left those bits at zero.
        var dirty = changed
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // With changed 128 and both inputs unchanged, dirty becomes 146 and the row is skipped; a
        // change in either input sets 4 or 32, and the match fails.
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711, dirty, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:183)"
                )
            }
            // Throws for an index outside items; the click wrapper captures this same index.
            val variant = items[index]
            VariantPickerRow(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimens.getDoublePadding(composer, 6)),
                variant,
                VariantSelectClick(variant, onVariantSelected, index),
                composer,
                64,
                0
            )
            // Ends the trace event only if one is in progress.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
