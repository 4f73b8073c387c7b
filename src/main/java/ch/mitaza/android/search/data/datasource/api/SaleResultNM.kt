package ch.mitaza.android.search.data.datasource.api

import ch.mitaza.android.networking.models.data.IncludesNM
import ch.mitaza.android.networking.models.data.SaleType

/**
 * One sale of the search response; availableUntil stays the raw server string.
 */
data class SaleResultNM(
    val id: Long,
    val images: ImagesSaleNM?,
    val title: String,
    val subtitle: String?,
    val pricing: PricingNM,
    val availableUntil: String,
    val extraInfo: IncludesNM?,
    val saleType: SaleType,
    val slug: String?,
    val queueId: String?,
    val jumpToUrl: String?,
)
