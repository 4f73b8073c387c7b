/*
 * Lets a ViewModelProvider build CartIconViewModel with its required CartInteractor, which the
 * default no-argument factory cannot do.
 */
package ch.mitaza.android.ui.composables

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ch.mitaza.android.domain.cart.CartInteractor

class CartIconViewModelFactory(private val cartInteractor: CartInteractor) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only an exact class match is accepted, and any other class throws.
        if (modelClass == CartIconViewModel::class.java) {
            @Suppress("UNCHECKED_CAST")
            return CartIconViewModel(cartInteractor) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
