/*
 * Holds one price tier's values already formatted as display text.
 */
package ch.mitaza.android.presentation.dealproduct.viewmodel

data class FormattedPriceTier(
	val quantity: Int, val price: String, val anchorPrice: String?, val discount: String?
)
