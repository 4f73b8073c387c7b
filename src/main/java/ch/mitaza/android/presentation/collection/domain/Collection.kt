/*
 * Holds one sale collection for the presentation layer: its sale window, shipping and return
 * terms, filters and its products already mapped to domain form.
 */
package ch.mitaza.android.presentation.collection.domain

import ch.mitaza.android.networking.models.data.DeliveryInformationNM
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.networking.models.filtersort.FacetNM
import ch.mitaza.android.networking.models.filtersort.FilterNM
import java.util.Date

data class Collection(
    val id: Long,
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val availableFrom: Date?,
    val availableUntil: Date?,
    val saleType: SaleType?,
    val brands: List<String>?,
    val analyticsTag: String?,
    val minimumBasketAmount: Double,
    val returnEnabled: Boolean,
    val freeReturn: Boolean,
    val coverImage: String?,
    val shippingCosts: Double,
    val shippingCostsMsg: String?,
    val deliveryInfo: DeliveryInformationNM?,
    val slug: String?,

    val products: List<Product>,
    val sizeFilters: FilterNM?,
    val brandFilters: FilterNM?,
    val facetCategories: List<FacetNM>?,
    val isDeliveryInformationIdenticalAsItems: Boolean
) {
    /**
     * Reads the clock on every access, so the result can flip while the object lives. A null end
     * date counts as open. Because it sits outside the constructor, it plays no part in equals or
     * hashCode.
     */
    val isSaleClosed get() = availableUntil?.before(Date()) == true
}
