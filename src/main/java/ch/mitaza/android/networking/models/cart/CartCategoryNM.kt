/*
 * One category group of a cart, carrying delivery information, sale type, minimum-basket rules and
 * its items. deliveryDate exposes only the delivery message, and it is null when there is no
 * delivery information.
 */
package ch.mitaza.android.networking.models.cart

import ch.mitaza.android.networking.models.data.DeliveryInformationNM
import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.networking.models.data.SaleType

data class CartCategoryNM(
    val id: Long,
    val name: String?,
    val deliveryInformation: DeliveryInformationNM?,
    val saleType: SaleType?,
    val isFreeDeal: Boolean,
    val minimumBasketAmount: Double?,
    val minimumBasketAmountMessage: String?,
    val items: List<CartItemNM>,
) {
    /**
     * Each product receives this category's name, even a null one, while items whose product is
     * null keep a null product.
     */
    fun copyWithCategoryNameInProducts() = copy(
        items = items.map { item -> item.copy(product = item.product?.copy(categoryName = name)) },
    )

    val deliveryDate get() = deliveryInformation?.message
}
