/*
 * Holds the display data for a deal product screen and derives the add-to-cart button state from
 * the sale state, expiry, labels, affiliate flag and variant selection.
 */
package ch.mitaza.android.presentation.dealproduct.data

import ch.mitaza.android.networking.models.data.CategoryFullNM
import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.presentation.customviews.AddToCartButtonState
import ch.mitaza.android.ui.UiText

data class TravelCityScreenDD(
    private val isExpired: Boolean,
    val availableUntil: Long,
    val title: String?,
    val subtitle: String?,
    val fullPrice: String?,
    val price: UiText,
    val discount: Int,
    val images: List<String>,
    val suggestions: List<CrossSellingSuggestion>,
    val description: String?,
    val variants: List<DealVariant>,
    private val isAffiliate: Boolean,
    val hasDepositPrices: Boolean,
    val addToCartLabel: String?,
    val addToCartOutOfStockLabel: String?,
    val isNoStress: Boolean,
    val showBestPriceGuarantee: Boolean,
    private val state: State,
    val selectedProductPriceTierCells: List<PriceTierCell>?,
    val categoryFullNM: CategoryFullNM,
    val selectedProductNM: ProductNM?
) {

    /**
     * True when at least one variant is selected; an empty variants list yields false.
     */
    private fun isVariantSelected(): Boolean {
        return variants.firstOrNull { variant ->
            variant.isSelected
        } != null
    }

    /**
     * Recomputed on every read; while the sale is open the checks run in order and the first match
     * wins, so an expired deal shows sold out even when a custom label is set.
     */
    val addToCartButtonState: AddToCartButtonState
        get() = when (state) {
            State.OPEN -> {
                when {
                    isExpired -> {
                        // The custom sold-out state is chosen whenever an out-of-stock label
                        // exists.
                        if (addToCartOutOfStockLabel != null) {
                            AddToCartButtonState.CUSTOM_SOLD_OUT
                        } else {
                            AddToCartButtonState.SOLD_OUT
                        }

                    }

                    // A custom label yields DEFAULT before the affiliate and variant checks, so an
                    // affiliate deal with a label never shows DEAL_AFFILIATE.
                    addToCartLabel != null -> {
                        AddToCartButtonState.DEFAULT
                    }

                    isAffiliate -> {
                        AddToCartButtonState.DEAL_AFFILIATE
                    }

                    // Reached only for non-expired, non-affiliate deals without a custom label.
                    !isVariantSelected() -> {
                        AddToCartButtonState.NO_VARIANT_SELECTED
                    }

                    else -> {
                        AddToCartButtonState.DEFAULT
                    }
                }
            }

            // Closed and opens-soon states ignore expiry, labels and variants.
            State.CLOSED -> AddToCartButtonState.SALE_CLOSED
            State.OPENS_SOON -> AddToCartButtonState.OPENS_SOON
        }
}
