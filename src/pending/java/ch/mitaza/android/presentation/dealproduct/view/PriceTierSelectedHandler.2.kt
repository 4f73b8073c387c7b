package ch.mitaza.android.presentation.dealproduct.view

import ch.mitaza.android.presentation.dealproduct.data.PriceTierCell

internal class PriceTierSelectedHandler(
    private val onQuantityChanged: (Int) -> Unit,
) : (PriceTierCell) -> Unit {

    override operator fun invoke(priceTier: PriceTierCell) {
        // A tier pick becomes a quantity change; no sheet is hidden here.
        this.onQuantityChanged.invoke(priceTier.qty)
    }
}
