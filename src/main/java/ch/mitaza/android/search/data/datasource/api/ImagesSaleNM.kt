/*
 * Carries three nullable image strings for a sale: cover, default and top-sale.
 */
package ch.mitaza.android.search.data.datasource.api

data class ImagesSaleNM(
	val cover: String?,
	val default: String?,
	val topSale: String?
)
