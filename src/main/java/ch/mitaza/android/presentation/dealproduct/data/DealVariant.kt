/*
 * Turns a network product into a display model for one variant of a deal, with prices already
 * formatted. Which prices appear depends on whether a deposit price exists. The discount text is a
 * free label, a percentage or null. The caller can change isSelected and allowBuyAsGift after
 * mapping.
 */
package ch.mitaza.android.presentation.dealproduct.data

import ch.mitaza.android.R
import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.util.StringUtils

class DealVariant(
    @JvmField val id: Long,
    @JvmField val title: String,
    @JvmField val discountedPrice: String,
    @JvmField val fullPrice: String,
    @JvmField val payNowPrice: String?,
    @JvmField val payLaterPrice: String?,
    @JvmField val discountPercentage: UiText?,
    @JvmField val isSoldOut: Boolean,
    @JvmField val isAlmostSoldOut: Boolean,
    @JvmField val almostSoldOutMessage: String?,
    @JvmField var isSelected: Boolean,
    @JvmField var allowBuyAsGift: Boolean,
)

fun ProductNM.toDealVariant(
    selectedId: Long,
    hideAnchorPrice: Boolean,
): DealVariant {
    val selected = (id == selectedId)
    /**
     * Reads the product's discount because the local discount is not yet declared; a discount of 0
     * or hideAnchorPrice gives an empty string.
     */
    val anchorPrice =
        if (discount == 0 || hideAnchorPrice) {
            ""
        } else {
            StringUtils.formatPrice(anchorPrice)
        }
    /**
     * Free beats discount: a price of 0.0 gives the free label even when the discount is 10.
     */
    val discount =
        if (price == 0.0f) {
            UiText.StringResource(R.string.free_label)
        } else if (discount == 0) {
            null
        } else {
            UiText.StringResource(R.string.product_discount, discount.toString())
        }

    val payNowPrice: String?
    val payLaterPrice: String?
    val fullPrice: String
    /**
     * With a deposit, price is the pay-now part, restPrice the pay-later part, and the product's
     * fullPrice is the shown price.
     */
    if (!depositePriceAvailable) {
        fullPrice = StringUtils.formatPrice(price)
        payNowPrice = null
        payLaterPrice = null
    } else {
        fullPrice = StringUtils.formatPrice(this.fullPrice)
        payNowPrice = StringUtils.formatPrice(price)
        payLaterPrice = StringUtils.formatPrice(this.restPrice)
    }
    /**
     * discountedPrice holds the shown price, or an empty string when free, and fullPrice holds the
     * anchor price.
     */
    return DealVariant(
        id = id,
        title = title ?: "",
        discountedPrice = if (price == 0.0f) "" else fullPrice,
        fullPrice = anchorPrice,
        payNowPrice = payNowPrice,
        payLaterPrice = payLaterPrice,
        discountPercentage = discount,
        isSoldOut = (this.availability?.type == "sold_out"),
        isAlmostSoldOut = (this.availability?.type == "almost"),
        almostSoldOutMessage = this.availability?.label,
        isSelected = selected,
        allowBuyAsGift = this.allowBuyAsGift,
    )
}
