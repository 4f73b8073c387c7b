/*
 * Provides a horizontal stepper that shows a quantity between decrement and increment buttons. The
 * buttons do not change the value themselves. They report the proposed new value to the listener.
 * The shown quantity changes only when setQuantity is called, which also enables or dims each
 * button for its bounds, so a listener must call setQuantity back for a step to take effect.
 */
package ch.mitaza.android.presentation.myaccount.orders.returns.make

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import ch.mitaza.android.R
import ch.mitaza.android.databinding.ViewQuantityPickerBinding

class QuantityPickerView(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs) {
    private lateinit var binding: ViewQuantityPickerBinding
    private var callback: OnQuantityChanged? = null
    /**
     * Stays 0 until the first setQuantity call.
     */
    var quantity = 0
        private set

    init {
        init()
    }

    private fun init() {
        // Inflating with this as parent attaches the layout's views directly inside this
        // LinearLayout.
        binding = ViewQuantityPickerBinding.inflate(LayoutInflater.from(context), this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.number_picker_button_background)
        binding.run {
            ibIncrement.setOnClickListener { onIncrement() }
            ibDecrement.setOnClickListener { onDecrement() }
        }
    }

    /**
     * With no listener set, button clicks have no effect.
     */
    private fun notifyQuantityChanged(newValue: Int, increment: Boolean) {
        callback?.onQuantityChanged(newValue, increment)
    }

    private fun onDecrement() {
        notifyQuantityChanged(quantity - 1, false)
    }

    private fun onIncrement() {
        notifyQuantityChanged(quantity + 1, true)
    }

    /**
     * Decrement is enabled only above 1 and increment only below maxQuantity, and a disabled
     * button is dimmed to 30% opacity. For example, setQuantity(1, 3) disables only decrement, and
     * setQuantity(3, 3) disables only increment. The value itself is not clamped.
     */
    fun setQuantity(quantity: Int, maxQuantity: Int) {
        this.quantity = quantity
        binding.tvQuantity.text = quantity.toString()
        val rightEnabled = quantity < maxQuantity
        val leftEnabled = quantity > 1
        binding.ibDecrement.run {
            if (leftEnabled) {
                isEnabled = true
                alpha = 1f
            } else {
                isEnabled = false
                alpha = 0.3f
            }
        }
        binding.ibIncrement.run {
            if (rightEnabled) {
                isEnabled = true
                alpha = 1f
            } else {
                isEnabled = false
                alpha = 0.3f
            }
        }
    }

    fun setOnQuantityChangedListener(callback: OnQuantityChanged) {
        this.callback = callback
    }

    companion object

    fun interface OnQuantityChanged {
        fun onQuantityChanged(newValue: Int, isIncrement: Boolean)
    }
}
