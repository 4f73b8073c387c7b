/*
 * Provides a compound add-to-cart button that inflates its own layout. It shows a cart-count badge
 * and turns availability flags into a background and a label. Click listeners go to the inner
 * button, not to the container.
 */
package ch.mitaza.android.presentation.quickadd

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import ch.mitaza.android.R
import ch.mitaza.android.databinding.BtnQuickAddToCartBinding
import ch.mitaza.android.presentation.dealproduct.data.ProductDisplayData

/**
 * Only the (Context, AttributeSet) constructor exists, so the view is meant to be inflated from
 * XML.
 */
class QuickAddToCartButton(context: Context, attributes: AttributeSet) : RelativeLayout(context, attributes) {

    private lateinit var binding: BtnQuickAddToCartBinding

    init {
        inflateBinding()
    }

    private fun inflateBinding() {
        binding = BtnQuickAddToCartBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setCartItems(cartItems: Int) {
        // A count of zero or below hides the badge; 3 shows "3".
        if (cartItems > 0) {
            binding.tvItemsInCart.visibility = View.VISIBLE
            binding.tvItemsInCart.text = cartItems.toString()
        } else {
            binding.tvItemsInCart.visibility = View.GONE
        }
    }

    /**
     * The checks run in priority order: a closed restaurant, then unavailable, then preorder, then
     * opens-soon, then sale closed. So an unavailable preorder product shows "sold out". Only the
     * background and text change here; the enabled state is left untouched.
     */
    fun setIsAvailable(available: Boolean, opensSoon: Boolean, saleClosed: Boolean, state: ProductDisplayData.RestaurantState?) {
        if (ProductDisplayData.RestaurantState.CLOSED == state) {
            binding.btn.setBackgroundResource(R.drawable.btn_red_full_disabled)
            binding.btn.setText(R.string.add_to_cart_restaurant_closed)
        } else if (!available) {
            binding.btn.setBackgroundResource(R.drawable.btn_red_full_disabled)
            binding.btn.setText(R.string.sold_out_label)
        } else if (ProductDisplayData.RestaurantState.PREORDER == state) {
            binding.btn.setBackgroundResource(R.drawable.btn_red_full_enabled)
            binding.btn.setText(R.string.add_to_cart_restaurant_preorder)
        } else if (opensSoon) {
            binding.btn.setBackgroundResource(R.drawable.btn_red_full_disabled)
            binding.btn.setText(R.string.add_to_cart_button_opens_soon)
        } else if (saleClosed) {
            binding.btn.setBackgroundResource(R.drawable.btn_red_full_disabled)
            binding.btn.setText(R.string.add_to_cart_button_sale_closed)
        } else {
            binding.btn.setBackgroundResource(R.drawable.btn_red_full_enabled)
            binding.btn.setText(R.string.add_to_cart_button_label)
        }
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        // Forwarding to the inner button means only that button fires the listener, not the
        // surrounding layout.
        binding.btn.setOnClickListener(l)
    }
}
