package ch.mitaza.android.presentation.dealproduct.viewmodel

import ch.mitaza.android.util.StringUtils

data class PriceTier(
    val quantity: Int,
    val price: Double, // discounted unit price
    val anchorPrice: Double, // undiscounted unit price
    val discount: Double, // the percent saving in decimal format 0.00-1.00
) {
	/**
	 * A discount below 0.01 hides both anchor price and discount, so 0.005 shows only the price.
	 */
	fun format() =
		FormattedPriceTier(
			quantity = quantity,
			price = StringUtils.formatPrice(price),
			anchorPrice = discount.takeUnless { it < 0.01 }?.let { StringUtils.formatPrice(anchorPrice) },
			discount = discount.takeUnless { it < 0.01 }?.let { StringUtils.formatDiscount(it) },
		)
}
