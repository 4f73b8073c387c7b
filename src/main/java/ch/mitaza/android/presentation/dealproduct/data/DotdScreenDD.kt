/*
 * Holds the display data for a deal product screen and derives the add-to-cart button state from
 * it. That state is computed on every read from the sale state, the expiry flag, the labels, the
 * affiliate flag and the variant and option selections. Because the class is immutable, the button
 * state changes only when a new copy is built with different values.
 */
package ch.mitaza.android.presentation.dealproduct.data

import ch.mitaza.android.networking.models.data.CategoryFullNM
import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.presentation.customviews.AddToCartButtonState
import ch.mitaza.android.presentation.dealproduct.viewmodel.PriceTierCalculator
import ch.mitaza.android.ui.UiText

data class DotdScreenDD(
    val isAgeConfirmationRequired: Boolean,
    val isExpired: Boolean,
    val availableUntil: Long,
    val brand: String?,
    val title: String?,
    val subtitle: String?,
    val images: List<String>,
    val suggestions: List<CrossSellingSuggestion>,
    val description: String?,
    val variants: List<DealVariant>,
    val isAffiliate: Boolean,
    val hasDepositPrices: Boolean,
    val addToCartLabel: String?,
    val addToCartOutOfStockLabel: String?,
    val isNoStress: Boolean,
    val showBestPriceGuarantee: Boolean,

    val state: State,
    val fullPrice: String?,
    val price: UiText,
    val discount: Int,
    val shippingCost: Double,
    val shippingCostMessage: String?,
    val shippingCostDisclaimer: String?,
    val deliveryInfo: String?,
    val options: List<ProductVariant>,
    val selectedProductPriceTierCells: List<PriceTierCell>?,
    val priceTierCalculator: PriceTierCalculator?,
    val categoryFullNM: CategoryFullNM,
    val selectedProductNM: ProductNM?
) {
    /** Availability for adding to cart */
    val addToCartButtonState: AddToCartButtonState
        get() = when (state) {
            // For an open sale the branches are tried in order, so expiry beats any label, and a
            // non-null addToCartLabel gives DEFAULT even with no variant selected. For example,
            // isExpired true with addToCartOutOfStockLabel "x" gives CUSTOM_SOLD_OUT.
            State.OPEN -> when {
                isExpired && addToCartOutOfStockLabel != null -> {
                    AddToCartButtonState.CUSTOM_SOLD_OUT
                }
                isExpired -> {
                    AddToCartButtonState.SOLD_OUT
                }
                addToCartLabel != null -> {
                    AddToCartButtonState.DEFAULT
                }
                isAffiliate -> {
                    AddToCartButtonState.DEAL_AFFILIATE
                }
                // This branch is reached only for unexpired, non-affiliate deals without an
                // addToCartLabel.
                isVariantAndOptionSelected() -> {
                    AddToCartButtonState.DEFAULT
                }
                else -> {
                    AddToCartButtonState.NO_VARIANT_SELECTED
                }
            }
            State.CLOSED -> AddToCartButtonState.SALE_CLOSED
            State.OPENS_SOON -> AddToCartButtonState.OPENS_SOON
        }

    /**
     * Options count only when the list is non-empty. For example, one selected variant with
     * options [unselected] gives false.
     */
    fun isVariantAndOptionSelected() =
        isVariantSelected() && if (options.isNotEmpty()) options.any { it.isSelected } else true

    /**
     * An empty variants list gives false, which leads to NO_VARIANT_SELECTED.
     */
    fun isVariantSelected() = variants.any { it.isSelected }
}
