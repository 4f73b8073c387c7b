package ch.mitaza.android.presentation.dealproduct.view

import ch.mitaza.android.presentation.dealproduct.data.ProductVariant

/**
 * Click handler for the Variant item; only available variants can be selected.
 */
class VariantSelectClick(
    private val variant: ProductVariant,
    private val onVariantSelected: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        // Taps on unavailable variants are ignored; the callback never sees their index.
        if (variant.isAvailable) onVariantSelected(index)
    }
}
