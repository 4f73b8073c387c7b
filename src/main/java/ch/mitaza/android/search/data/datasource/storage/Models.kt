/*
 * Converts a network product into a recently-viewed entry that carries the original product and is
 * stamped with the current time.
 */
package ch.mitaza.android.search.data.datasource.storage

import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.search.data.datasource.api.toFilterSaleType
import ch.mitaza.android.search.domain.RecentlyViewedItem
import ch.mitaza.android.util.TimeUtils
import java.util.Date

/**
 * A null id falls back to the product's own id, and a missing first image or title becomes "N/A";
 * an unparsable availableUntil leaves that field null.
 */
fun ProductNM.toRecentlyViewedItem(
    id: Long?,
    saleType: SaleType
) = RecentlyViewedItem(
    id ?: this.id,
    this.id,
    images?.firstOrNull() ?: "N/A",
    title ?: "N/A",
    subtitle,
    price.toDouble(),
    anchorPrice.toDouble(),
    saleType.toFilterSaleType(),
    Date().time,
    TimeUtils.availableUntilStringToDate(availableUntil)?.time,
    queueId,
    this
)
