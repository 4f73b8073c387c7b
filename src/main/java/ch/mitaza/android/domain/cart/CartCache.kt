/*
 * Keeps the latest cart and republishes it through a BehaviorSubject, so a new subscriber gets the
 * current cart at once.
 */
package ch.mitaza.android.domain.cart

import ch.mitaza.android.networking.models.cart.CartNM

import io.reactivex.subjects.BehaviorSubject

class CartCache {
    var cart: CartNM? = null
        private set
    var cartSubject: BehaviorSubject<CartNM> = BehaviorSubject.create()
        private set

    fun reset() {
        cart = null
        // The new subject has no cart, and subscribers of the old subject receive no further
        // carts.
        cartSubject = BehaviorSubject.create()
    }

    fun updateCart(cartNM: CartNM) {
        this.cart = cartNM
        // onCartUpdate runs before any subscriber is notified.
        cartNM.onCartUpdate()
        if (this.cart != null) {
            cartSubject.onNext(this.cart as CartNM)
        }
    }
}
