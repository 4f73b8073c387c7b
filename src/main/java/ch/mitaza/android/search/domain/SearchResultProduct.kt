/*
 * Holds one product from a search result, with its pricing, categories, availability window and
 * per-size options, and answers whether a given size can still be bought.
 */
package ch.mitaza.android.search.domain

import ch.mitaza.android.networking.models.data.TierPriceNM
import ch.mitaza.android.search.data.datasource.api.AvailabilityNM
import ch.mitaza.android.search.data.datasource.api.ProductResultNM
import ch.mitaza.android.ui.filters.SaleType
import java.util.Date

data class SearchResultProduct(
        val id: Long,
        val images: List<String>,
        val brand: String?,
        val title: String,
        val price: Double,
        val anchorPrice: Double,
        val pricing: PricingLabel?,
        val associatedCategoryIds: List<String>,
        val size: SizeGroup?,
        val themes: List<IdLabelPair>?,
        val regions: List<IdLabelPair>?,
        val businessUnit: SaleType,
        val discount: Int,
        val options: List<Option>,
        val gender: String?,
        val colors: List<String>?,
        val availability: AvailabilityNM?,
        val queueId: String?,
        val availableUntil : Date?,
        val availableFrom : Date?,
        val shippingCostMessage : String?,
        val defaultTierPrice: TierPriceNM?,
        val searchNetworkModel: ProductResultNM?
) {
    fun isSizeAvailable(sizeId: String): Boolean {
        // Options are matched by name against the size id. A missing option or missing
        // availability counts as sold out, so an unknown size returns false.
        val availability = options.find { it.name == sizeId }?.availability?.type ?: "sold_out"
        return availability != "sold_out"
    }

    /**
     * True only when there is exactly one option and its attribute id is 0.
     */
    val isUniqueSize = options.size == 1 && options[0].attributeId == 0L
}
