/*
 * Turns network product and cart models into ATItem values. SaleType.map converts the sale type,
 * and ProductNM.toATItem builds a single item. The two toATItems functions then expand one cart
 * category, or a list of categories, into items.
 */
package ch.mitaza.android.analyticsTracker

import ch.mitaza.android.analyticsTracker.AnalyticsConstants.ItemType
import ch.mitaza.android.networking.models.cart.CartCategoryNM
import ch.mitaza.android.networking.models.data.OptionNM
import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.networking.models.data.SaleType

/**
 * Has no else branch, so this expression must list every SaleType case.
 */
private fun SaleType.map(): ItemType = when (this) {
    SaleType.PRODUCT -> ItemType.PRODUCT
    SaleType.DEAL_OF_THE_DAY -> ItemType.DOTD
    SaleType.CITY -> ItemType.CITY
    SaleType.TRAVEL -> ItemType.TRAVEL
}


/**
 * Only SaleType.PRODUCT uses the product's own id, title and option name. Any other type,
 * including a null type, reports the category id and categoryName with an empty variant. productId
 * and saleId always keep both raw ids whatever the type.
 */
fun ProductNM.toATItem(categoryName: String = this.categoryName ?: "", option: OptionNM? = null, quantity: Int? = null, position: Int? = null): ATItem {
    return ATItem(
        id = if (type == SaleType.PRODUCT) id else categoryId,
        name = if (type == SaleType.PRODUCT) title ?: "" else categoryName,
        variant = if (type == SaleType.PRODUCT) option?.name else "",
        brand = brand,
        quantity = quantity,
        price = price.toDouble(),
        position = position,
        discount = discount,
        gender = productGender,
        productId = id,
        saleId = categoryId,
        size = option?.name,
        skuId = option?.id,
        title = title ?: "",
        type = type?.map(),
        categoryId = categoryId.toString()
    )
}

/**
 * Cart items with no product are dropped. The rest use the category's name (or "") as
 * categoryName, the product's own option and the item's qty, with no position.
 */
fun CartCategoryNM.toATItems(): List<ATItem> {
    return items.mapNotNull { item ->
        item.product?.let { product ->
            product.toATItem(name ?: "", product.option, item.qty)
        }
    }
}

/**
 * Flattens categories in list order, keeping each category's items together.
 */
fun List<CartCategoryNM>.toATItems(): List<ATItem> {
    return this.flatMap { it.toATItems() }
}
