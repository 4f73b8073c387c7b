/*
 * Carries the display fields of one product in a collection list, and derives from them the
 * add-to-cart state the UI shows and whether the quantity picker opens directly.
 */
package ch.mitaza.android.presentation.collection.presentation.data

import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.presentation.dealproduct.data.ProductVariant
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.composables.AddToCartState

data class CollectionItem(
    val id: Long,
    val imageUrls: List<String>?,
    val brand: String?,
    val title: String?,
    val fullPrice: String?,
    val discountedPrice: String?,
    val availabilityLabel: String?,
    val isAvailable: Boolean,
    private val isOpensSoon: Boolean,
    private val isSaleClosed: Boolean,
    private val isOutlet: Boolean,
    private val amountLeft: Int,
    val isUniqueSize: Boolean,
    private var index: Int,
    val priceTierMessage: UiText?,
    val freeShippingMessage: String?,
    val variants: List<ProductVariant>?,
    val product: ProductNM
) {

    /**
     * The checks run in order and the first match wins, so an unavailable item is SOLD_OUT even if
     * it also opens soon or its sale is closed; IS_PRODUCT applies only to available, open items
     * whose sale type is PRODUCT.
     */
    val addToCartState
        get() = when {
            !isAvailable -> AddToCartState.SOLD_OUT
            isOpensSoon -> AddToCartState.OPENS_SOON
            isSaleClosed -> AddToCartState.SALE_CLOSED
            product.type == SaleType.PRODUCT -> AddToCartState.IS_PRODUCT
            else -> AddToCartState.AVAILABLE
        }

    /**
     * True only for single-size items whose default quantity is above one, e.g. defaultQty 3 with
     * isUniqueSize true.
     */
    val shouldShowQtyPickerDirectly: Boolean
        get() = isUniqueSize && product.defaultQty > 1
}
