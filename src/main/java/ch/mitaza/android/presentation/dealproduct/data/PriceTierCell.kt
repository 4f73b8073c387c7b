/*
 * One price tier row for display, keyed by quantity.
 */
package ch.mitaza.android.presentation.dealproduct.data

data class PriceTierCell(
    val qty: Int,
    val price: String,
    val anchorPrice: String?,
    val discount: String?,
    val isSelected: Boolean
)
