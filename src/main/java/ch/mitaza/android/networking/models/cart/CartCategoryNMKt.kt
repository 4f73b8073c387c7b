/*
 * Totals a category as price times qty per item; every item must have a product.
 */
@file:JvmName("CartCategoryNMKt")

package ch.mitaza.android.networking.models.cart

fun CartCategoryNM.totalPrice() = items.sumOf {
    val itemProduct = it.product!!
    val price = itemProduct.price

    (price * it.qty).toDouble()
}
