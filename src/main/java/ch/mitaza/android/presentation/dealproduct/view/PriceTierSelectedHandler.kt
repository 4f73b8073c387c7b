/*
 * Maps a tapped price tier to a quantity change: each PriceTierCell forwards only its qty to
 * onQuantityChanged, and no sheet is hidden here.
 */
package ch.mitaza.android.presentation.dealproduct.view

import ch.mitaza.android.presentation.dealproduct.data.PriceTierCell

internal class PriceTierSelectedHandler(
    private val onQuantityChanged: (Int) -> Unit,
) : (PriceTierCell) -> Unit {
    override fun invoke(priceTierCell: PriceTierCell) {
        onQuantityChanged(priceTierCell.qty)
    }
}
