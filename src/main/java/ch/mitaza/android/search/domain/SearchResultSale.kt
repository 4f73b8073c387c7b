/*
 * Describes one sale found by a search, with its image, titles, pricing label, end time as text,
 * included extras, sale type, queue id and jump URL.
 */
package ch.mitaza.android.search.domain

import ch.mitaza.android.networking.models.data.IncludesNM
import ch.mitaza.android.ui.filters.SaleType

data class SearchResultSale(
        val id: Long,
        val image: String,
        val title: String,
        val subTitle: String?,
        val pricingLabel: PricingLabel?,
        val availableUntil: String,
        val extraInfo: IncludesNM?,
        val businessUnit: SaleType,
        private val slug: String?,
        val queueId: String?,
        val jumpToUrl: String?
)
