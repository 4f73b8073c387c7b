/*
 * Network model for one filter: its id, an optional label, the sale types it applies to, and its
 * value groups.
 */
package ch.mitaza.android.search.data.datasource.api

import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.ui.filters.SaleType as FilterSaleType

public data class FilterNM(
    public final val id: String,
    public final val label: String?,
    public final val filterBusinessUnit: List<SaleType>?,
    public final val groups: List<FilterGroupNM>
) {
    /**
     * Recomputed on every read by converting each network sale type to the filter sale type; a
     * null list gives null, and an empty list gives an empty list.
     */
    public final val filterSaleTypes: List<FilterSaleType>?
        get() {
            val filterBusinessUnit = this.filterBusinessUnit
            return if (filterBusinessUnit != null) filterBusinessUnit.map { it.toFilterSaleType() } else null
        }
}
