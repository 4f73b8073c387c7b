/*
 * Holds one sale entry shown among search suggestions; pricing and queueId may be absent.
 */
package ch.mitaza.android.search.domain

import ch.mitaza.android.ui.filters.SaleType

data class SearchSuggestionSale(
    val id: Long,
    val image: String,
    val title: String,
    val pricing: PricingLabel?,
    val saleType: SaleType,
    val queueId: String?
)
