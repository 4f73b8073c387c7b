package ch.mitaza.android.presentation.quickadd

import ch.mitaza.android.presentation.dealproduct.data.ProductVariant

/**
 * What the quick-add screen shows: the product's first image, title and prices, the chosen
 * quantity and its variants (null when the product has none to choose from).
 */
data class QuickAddToCartData(
    val imgUrl: String?,
    val quantity: Int,
    val variants: List<ProductVariant>?,
    val title: String?,
    val fullPrice: Double,
    val discountedPrice: Double,
)
