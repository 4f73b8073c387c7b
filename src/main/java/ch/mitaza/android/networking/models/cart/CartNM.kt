/*
 * Cart model grouping items into categories, with totals, messages and extra info, plus an expiry
 * time kept on the device. onCartUpdate must run after each server update so that remainingSeconds
 * counts down, and copy() resets that expiry to now. Extension functions derive quantities,
 * category values and savings.
 */
package ch.mitaza.android.networking.models.cart

import ch.mitaza.android.analyticsTracker.ATItem
import ch.mitaza.android.analyticsTracker.toATItems
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max

data class CartNM(
    val id: String?,
    val categories: List<CartCategoryNM>?,
    var extraInfo: ExtraInfoNM?,
    val messages: MessagesNM?,
    var total: Float,
    val anchorTotal: Float,
    val totalItems: Int,
) {
    /**
     * Declared outside the constructor, so copy() and equality ignore it.
     */
    private var cartExpirationDate: Date = Date()

    fun copyWithCategoryNameInProducts() = copy(
        categories = categories?.map { it.copyWithCategoryNameInProducts() }
    )

    val atiItems: List<ATItem> get() = categories?.toATItems() ?: mutableListOf()

    val items: List<CartItemNM> get() = categories?.flatMap { it.items } ?: mutableListOf()

    val remainingSeconds: Long
        get() {
            val diff = cartExpirationDate.time - Date().time
            // Takes truncated seconds plus one and floors the result at zero, so 1500 ms left
            // gives 2.
            return max(
                a = TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS) + 1L,
                b = 0L
            )
        }

    /**
     * Each item's product gmm counts once whatever its qty, and items without a product add 0.
     */
    val totalGmm: Float
        get() {
            var total = 0f
            categories?.forEach {
                var categoryTotal = 0f
                for (item in it.items) {
                    categoryTotal += item.product?.gmm ?: 0f
                }
                total += categoryTotal
            }
            return total
        }

    fun onCartUpdate() {
        // A null extraInfo or remainingSeconds makes the cart expire at this moment.
        cartExpirationDate = Date(Date().time + TimeUnit.SECONDS.toMillis(extraInfo?.remainingSeconds ?: 0L))
    }
}

fun CartNM.quantityForProduct(productId: Long): Int {
    // Adds the quantities of every line holding this product across all categories.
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
 * For example, anchorTotal 50 and subtotal 42 give 8, and with no extraInfo the result is the
 * whole anchorTotal.
 */
fun CartNM.savedAmount(): Float = anchorTotal - (extraInfo?.subtotal ?: 0f)

/**
 * Each line saves qty times its product's savedAmount, and lines without a product add 0.
 */
fun CartCategoryNM.savedAmount(): Float = items.fold(0f) { acc, item ->
    acc + item.qty * (item.product?.savedAmount() ?: 0.0f)
}
