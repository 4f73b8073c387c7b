/*
 * Immutable value holder for one sale shown in search results, with nullable texts, pricing label,
 * end date, image source and jump URL, compared by value as a data class.
 */
package ch.mitaza.android.search.presentation.results

import ch.mitaza.android.networking.models.data.IncludesNM
import ch.mitaza.android.search.domain.PricingLabel
import ch.mitaza.android.ui.filters.SaleType
import java.util.Date

/**
 * Only extraInfo, imageRes and imageUrl have defaults (null), so callers must pass every other
 * field.
 */
data class SaleData(
    val id: Long,
    val title: String?,
    val subTitle: String?,
    val pricing: PricingLabel?,
    val availableUntil: Date?,
    val extraInfo: IncludesNM? = null,
    val imageRes: Int? = null,
    val imageUrl: String? = null,
    val businessUnit: SaleType,
    val queueId: String?,
    val jumpToUrl: String?,
)
