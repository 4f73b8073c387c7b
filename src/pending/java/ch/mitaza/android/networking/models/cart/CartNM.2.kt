package ch.mitaza.android.networking.models.cart

/**
 * Adds up qty over every cart line holding this product, so split lines are counted together; 0
 * when none match.
 */
fun CartNM.quantityForProduct(productId: Long): Int {
    return items.filter { it.product?.id == productId }.sumOf { it.qty }
}

/**
 * How much value the specified category has in this Cart.
 *
 * 2 possible scenarios:
 *  - the category exists int the CartNM.categories so we return the totalPrice
 *  - the category doesn't exist so we return 0.0
 */
fun CartNM.valueForCategory(categoryId: Long): Double {
    return categories?.firstOrNull { it.id == categoryId }?.totalPrice() ?: 0.0
}

/**
 * A missing extraInfo counts as a subtotal of 0, so the whole anchorTotal is reported as saved.
 */
fun CartNM.savedAmount(): Float = anchorTotal - (extraInfo?.subtotal ?: 0f)

/**
 * Each product's saving is multiplied by its qty; lines without a product add nothing.
 */
fun CartCategoryNM.savedAmount(): Float = items.fold(0f) { acc, item ->
    acc + item.qty * (item.product?.savedAmount() ?: 0.0f)
}
