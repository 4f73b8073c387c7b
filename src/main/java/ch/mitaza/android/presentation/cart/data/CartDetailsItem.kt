/*
 * Cart row carrying detail lines, free-shipping title and subtitle, and whether to show the
 * automated discount message.
 */
package ch.mitaza.android.presentation.cart.data

import ch.mitaza.android.presentation.checkout.confirmation.data.CheckoutConfirmationDisplayData

data class CartDetailsItem(
    val detailsData: List<CheckoutConfirmationDisplayData.Detail>?,
    val freeShippingTitle: String?,
    val freeShippingSubtitle: String?,
    val showAutomatedDiscountMessage: Boolean) : CartListItem
