/*
 * Holds the data shown for a recently viewed product. Equality and hashing use only id, so two
 * entries with the same id count as one item whatever their view time, price or other fields.
 */
package ch.mitaza.android.search.domain

import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.ui.filters.SaleType

data class RecentlyViewedItem(
    val id: Long,
    val optionId: Long,
    val imageUrl: String,
    val title: String,
    private val subTitle: String?,
    val price: Double?,
    val anchorPrice: Double?,
    val saleType: SaleType,
    val timestampViewed: Long,
    val availableUntil: Long?,
    val queueId: String?,
    val productNM: ProductNM?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as RecentlyViewedItem

        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
