package ch.mitaza.android.networking.models.account

import ch.mitaza.android.networking.models.cart.CartNM

/**
 * Answer of POST v5/checkout/success: the cart just ordered, when the server still has it.
 */
class CheckoutSuccessNM(val cart: CartNM?)
