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
     * This is outside the constructor, so copy() and equals() ignore it. A copy starts expiring at
     * its own creation time.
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
            // Adding 1 rounds the truncated seconds up: 2500 ms left gives 3. Up to a second past
            // expiry still gives 1.
            return max(
                a = TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS) + 1L,
                b = 0L
            )
        }

    /**
     * Counts each item's gmm once, whatever its qty.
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
        // A missing remainingSeconds sets expiry to now.
        cartExpirationDate = Date(Date().time + TimeUnit.SECONDS.toMillis(extraInfo?.remainingSeconds ?: 0L))
    }
}
