/*
 * Shows an add-to-cart button whose label and tint follow an AddToCartButtonState. setData maps
 * the state to a string resource and one of two tint styles, then lets an explicit text and click
 * listener override that result. Both styles keep white text and change only the background tint
 * list, so the button keeps its own background shape. The extension at the end groups two of the
 * states.
 */
package ch.mitaza.android.presentation.customviews

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import ch.mitaza.android.R

class AddToCartButton : AppCompatButton {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Tints through ViewCompat instead of replacing the background drawable, so the button's shape
     * and ripple stay.
     */
    private fun setBlackStyle() {
        setTextColor(Color.WHITE)
        ViewCompat.setBackgroundTintList(
                this,
                ColorStateList.valueOf(Color.BLACK)
        )
    }

    /**
     * The tint color is read from the color resource on each call, using the view's context.
     */
    private fun setRedStyle() {
        setTextColor(Color.WHITE)
        ViewCompat.setBackgroundTintList(
                this,
                ColorStateList.valueOf(
                        ContextCompat.getColor(
                                context,
                                R.color.deindealtheme_color
                        )
                )
        )
    }

    /**
     * The text argument is applied after the state, so it wins over both the state label and
     * customText. For example, CUSTOM_SOLD_OUT with customText "X" and text "Y" ends with "Y" on
     * black.
     */
    fun setData(
            state: AddToCartButtonState,
            customText: String? = null,
            text: String? = null,
            listener: View.OnClickListener? = null
    ) {
        // States not listed here keep whatever text and tint the button already had.
        when (state) {
            AddToCartButtonState.DEFAULT -> {
                setText(R.string.add_to_cart_button_label)
                setRedStyle()
            }
            AddToCartButtonState.SOLD_OUT -> {
                setText(R.string.product_sold_out_label)
                setBlackStyle()
            }
            AddToCartButtonState.CUSTOM_SOLD_OUT -> {
                // A null or empty customText falls back to the standard sold-out label, keeping
                // the same black style.
                if (customText?.isNotEmpty() == true) {
                    setText(customText)
                    setBlackStyle()
                } else {
                    setText(R.string.product_sold_out_label)
                    setBlackStyle()
                }
            }
            AddToCartButtonState.DEAL_AFFILIATE -> {
                setText(R.string.btn_go_to_affiliate)
                setRedStyle()
            }
            AddToCartButtonState.NO_VARIANT_SELECTED -> {
                setText(R.string.choose_option_new_travel_design)
                setRedStyle()
            }
            AddToCartButtonState.SALE_CLOSED -> {
                setText(R.string.add_to_cart_button_sale_closed)
                setBlackStyle()
            }
            AddToCartButtonState.OPENS_SOON -> {
                setText(R.string.add_to_cart_button_opens_soon)
                setBlackStyle()
            }
            else -> {
            }
        }
        // A null listener leaves any listener set earlier in place instead of clearing it.
        listener?.let { setOnClickListener(it) }
        text?.let { setText(it) }
    }
}

/**
 * CUSTOM_SOLD_OUT returns false here, even though it is shown like a sold-out state.
 */
fun AddToCartButtonState.isSoldOutOrSaleClosed(): Boolean {
    return this == AddToCartButtonState.SOLD_OUT || this == AddToCartButtonState.SALE_CLOSED
}
