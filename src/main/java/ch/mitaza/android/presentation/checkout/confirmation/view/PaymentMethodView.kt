/*
 * A white, rounded card that shows a payment method type and, if there is one, its number. The
 * whole card is one tap target, and each tap goes to a single listener the host registers. The
 * listener is looked up when the tap happens, so it can be set at any time, and a tap with no
 * listener set does nothing.
 */
package ch.mitaza.android.presentation.checkout.confirmation.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import ch.mitaza.android.R
import ch.mitaza.android.databinding.ViewPaymentMethodBinding

class PaymentMethodView(context: Context, attrs: AttributeSet) : CardView(context, attrs){
    private var onPaymentMethodClickListener : OnClickListener? = null
    private lateinit var binding : ViewPaymentMethodBinding

    init {
        init()
    }

    private fun init(){
        binding = ViewPaymentMethodBinding.inflate(LayoutInflater.from(context), this, true)

        setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineSpotShadowColor = ContextCompat.getColor(context, R.color.grey10)
            outlineAmbientShadowColor = ContextCompat.getColor(context, R.color.grey10)
        }
        cardElevation = resources.getDimension(R.dimen.card_elevation)
        useCompatPadding = true
        radius = resources.getDimension(R.dimen.card_corner_radius)

        // The listener is set on the card itself, so a tap anywhere on its surface counts, not
        // just on the text views.
        setOnClickListener { onClick(it) }
    }

    private fun onClick(view : View){
        onPaymentMethodClickListener?.onClick(view)
    }

    fun setPaymentMethod(paymentMethodType : String?, paymentMethodNumber : String?){
        // The type is always written, so a null type shows empty text.
        binding.tvPaymentMethodType.text = paymentMethodType
        // When the number is null, its row is hidden rather than cleared, which removes the space
        // it takes up.
        if(paymentMethodNumber != null){
            binding.tvPaymentMethodNumber.visibility = View.VISIBLE
            binding.tvPaymentMethodNumber.text = paymentMethodNumber
        }
        else{
            binding.tvPaymentMethodNumber.visibility = View.GONE
        }
    }

    fun setOnPaymentMethodClickListener(onPaymentMethodClickListener : OnClickListener){
        this.onPaymentMethodClickListener = onPaymentMethodClickListener
    }

}
