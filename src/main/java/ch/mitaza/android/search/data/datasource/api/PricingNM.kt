/*
 * Holds a pricing entry's label, value and type, each a nullable string.
 */
package ch.mitaza.android.search.data.datasource.api

data class PricingNM(
    val label: String?,
    val value: String?,
    val type: String?,
)
