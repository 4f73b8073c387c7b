package ch.mitaza.android.search.presentation.results

import androidx.annotation.DrawableRes
import ch.mitaza.android.networking.models.data.TierPriceNM
import ch.mitaza.android.presentation.dealproduct.data.ProductVariant
import ch.mitaza.android.presentation.dealproduct.viewmodel.PriceTierCalculator
import ch.mitaza.android.search.data.datasource.api.ProductResultNM
import ch.mitaza.android.search.domain.Option
import ch.mitaza.android.search.domain.PricingLabel
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.composables.AddToCartState
import ch.mitaza.android.ui.filters.SaleType

/**
 * @param id id of the product/sale
 * */
data class ProductData(
    val id: Long,
    val brand: String?,
    val title: String?,
    val fullPrice: String?,
    val discountedPrice: String?,
    val pricing: PricingLabel?,
    val isSoldOut: Boolean = false,
    val isOpensSoon: Boolean = false,
    val isSaleClosed: Boolean = false,
    val availabilityLabel: String? = null,
    val isRecentlyViewed: Boolean = false,
    @DrawableRes
    val imageRes: List<Int>? = null,
    val imageUrls: List<String>? = null,
    val businessUnit: SaleType,
    val qty: Int = 0,
    val discount: Int = 0,
    val options: List<Option>,
    val variants: List<ProductVariant>,
    val isUniqueSize: Boolean,
    val queueId: String?,
    val priceTierMessage: UiText?,
    val freeShippingMessage: String?,
    val searchNetworkModel: ProductResultNM?
) {
    /**
     * Checked top to bottom and the first match wins, so the sold-out, opens-soon and closed flags
     * override the PRODUCT business unit.
     */
    val addToCartState: AddToCartState
        get() = when {
            isSoldOut -> AddToCartState.SOLD_OUT
            isOpensSoon -> AddToCartState.OPENS_SOON
            isSaleClosed -> AddToCartState.SALE_CLOSED
            businessUnit == SaleType.PRODUCT -> AddToCartState.IS_PRODUCT
            else -> AddToCartState.AVAILABLE
        }

    /**
     * Falls back to 1 when there is no network model or it has no default quantity.
     */
    val defaultQty: Int get() = searchNetworkModel?.getDefaultQty() ?: 1

    /**
     * A [PriceTierCalculator] built from this product's tier prices. Returns `null` when there
     * are no tier prices from the network.
     *
     * The `anchorPrice` is used as the tier anchor when it is positive; otherwise the `price`
     * is used.
     */
    val priceTierCalculator: PriceTierCalculator?
        get() {
            // A zero or negative anchorPrice falls back to price: anchorPrice 0.0 with price 49.9
            // gives an anchor of 49.9, and neither present gives 0.0.
            val anchor = searchNetworkModel?.anchorPrice?.takeIf { it > 0.0 }
                ?: searchNetworkModel?.price
                ?: 0.0
            // A missing network model also yields null here, whatever the anchor.
            val tierPrices = searchNetworkModel?.tierPrices ?: return null
            return PriceTierCalculator(anchor, tierPrices)
        }

    /**
     * True if this product should open the quantity picker directly: it's a unique-size
     * product (no variant choice) and its default quantity is greater than one.
     */
    val shouldShowQtyPickerDirectly: Boolean
        get() = isUniqueSize && ((searchNetworkModel?.getDefaultQty() ?: 0) > 1)
}
