/*
 * Records in shared state which single cart item currently shows its options.
 */
package ch.mitaza.android.presentation.cart.view

import androidx.compose.runtime.MutableState
import ch.mitaza.android.presentation.cart.data.CartItem

private class CartItemOptionsToggle(private val cartItemData: CartItem, private val showOptionsForId: MutableState<Long>) :
    Function1<Boolean, Unit> {
    /**
     * False stores -1 even if a different item's id is currently held.
     */
    override fun invoke(it: Boolean) {
        // -1 means no item shows its options
        showOptionsForId.value = if (it) cartItemData.id else -1
    }
}
