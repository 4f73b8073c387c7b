package ch.mitaza.android.search.data.datasource.api

import ch.mitaza.android.networking.models.data.SaleType

/**
 * One sale of the autocomplete response.
 */
data class SaleAutocompleteNM(
    val id: Long,
    val images: ImagesSaleNM?,
    val title: String,
    val pricing: PricingNM,
    val saleType: SaleType,
    val queueId: String?,
)
