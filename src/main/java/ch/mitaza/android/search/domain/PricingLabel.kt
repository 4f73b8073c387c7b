/*
 * Pairs a pricing label with its value; either may be null.
 */
package ch.mitaza.android.search.domain

data class PricingLabel(
    val label: String?,
    val value: String?,
)
