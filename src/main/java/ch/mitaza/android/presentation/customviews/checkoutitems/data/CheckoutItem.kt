/*
 * Models checkout list rows as a closed hierarchy of product rows and category headers, each
 * carrying an id.
 */
package ch.mitaza.android.presentation.customviews.checkoutitems.data

import ch.mitaza.android.networking.models.data.SaleType

/**
 * Sealed, so a when over CheckoutItem needs only Regular and CategoryHeader branches to be
 * exhaustive.
 */
sealed class CheckoutItem(val id: Long) {

    class Regular(
        id: Long,
        val imageUrl: String?,
        val title: String?,
        val option: String?,
        val quantity: Int,
        val fullPrice: String?,
        val discountedPrice: String?,
        val giftReceiver: String?,
        val isFree: Boolean,
        val deliveryInformation: String?
    ): CheckoutItem(id)

    class CategoryHeader(
        id: Long,
        val saleType: SaleType?,
        val categoryName: String?,
        val showWarning: Boolean,
        val minAmountMessage: String?
    ): CheckoutItem(id)

}
