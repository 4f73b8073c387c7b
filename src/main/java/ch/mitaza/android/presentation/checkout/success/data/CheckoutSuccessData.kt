/*
 * Holds the values the checkout success screen shows: the transaction number, the paid amount, an
 * optional saved amount, optional earned-gift data and the purchased items.
 */
package ch.mitaza.android.presentation.checkout.success.data

import ch.mitaza.android.presentation.customviews.GiftEarnedView
import ch.mitaza.android.presentation.customviews.checkoutitems.data.CheckoutItemsDisplayData

data class CheckoutSuccessData(
    val transactionNumber: String,
    val paidAmount: String,
    val savedAmount: String?,
    val giftEarnedData: GiftEarnedView.Data?,
    val items: CheckoutItemsDisplayData
)
