/*
 * A white, rounded card that offers a discount code entry button or shows the code already
 * applied, plus an optional gift row. Taps on the entry button, the gift selector and the applied
 * code go to listeners the host registers separately. The private click handlers look up their
 * listener only when a tap happens, so listeners can be set before or after setDiscountAndGifts. A
 * tap with no listener set does nothing.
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
import ch.mitaza.android.databinding.ViewDiscountCodeBinding

class DiscountCodeView(context: Context, attrs: AttributeSet) : CardView(context, attrs){
    private var onDiscountCodeClickListener : OnClickListener? = null
    private var onSelectGiftClickListener : OnClickListener? = null
    private var onRemoveDiscountCodeListener : OnClickListener? = null
    private lateinit var binding : ViewDiscountCodeBinding

    init {
        init()
    }

    private fun init(){
        // Passing this with attachToParent true adds the layout's views straight into the card,
        // and binding must be assigned before the click wiring below reads it.
        binding = ViewDiscountCodeBinding.inflate(LayoutInflater.from(context), this, true)

        setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        // The outline shadow colour setters exist only from API 28, so older devices keep the
        // default shadow colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineSpotShadowColor = ContextCompat.getColor(context, R.color.grey10)
            outlineAmbientShadowColor = ContextCompat.getColor(context, R.color.grey10)
        }
        cardElevation = resources.getDimension(R.dimen.card_elevation)
        // Reserves padding inside the card so the elevation shadow has room and is not clipped.
        useCompatPadding = true
        radius = resources.getDimension(R.dimen.card_corner_radius)

        binding.btnEnterDiscountCode.setOnClickListener{ onClickDiscount(it)}
        // The non-null assertion throws at construction if the inflated layout has no view with
        // this id.
        findViewById<View>(R.id.btn_select_gift)!!.setOnClickListener { onClickGift(it) }
        binding.tvDiscountCode.setOnClickListener{ onRemoveDiscountCode(it) }
    }

    private fun onClickDiscount(view: View){
        onDiscountCodeClickListener?.onClick(view)
    }

    private fun onClickGift(view: View){
        onSelectGiftClickListener?.onClick(view)
    }

    private fun onRemoveDiscountCode(view: View){
        onRemoveDiscountCodeListener?.onClick(view)
    }

    /**
     * Each argument is handled on its own by null or not null. For example, ("SAVE10", null) hides
     * the entry button, shows "SAVE10" as a tappable code and hides the gift row.
     */
    fun setDiscountAndGifts(discountCode: String?, giftName: String?){
        if(discountCode != null){
            binding.btnEnterDiscountCode.visibility = View.GONE
            binding.tvDiscountCode.visibility = View.VISIBLE
            binding.tvDiscountCode.text = discountCode
        }
        else{
            binding.btnEnterDiscountCode.visibility = View.VISIBLE
            // The old code text is left in place but hidden, and it is overwritten the next time a
            // code is set.
            binding.tvDiscountCode.visibility = View.GONE
        }
        if(giftName != null){
            binding.rlGift.visibility = View.VISIBLE
            binding.tvGift.text = giftName
        }
        else{
            // The gift name is not cleared, only hidden.
            binding.rlGift.visibility = View.GONE
        }
        invalidate()

    }

    fun setOnDiscountCodeClickListener(onDiscountCodeClickListener : OnClickListener){
        this.onDiscountCodeClickListener = onDiscountCodeClickListener
    }

    fun setOnRemoveDiscountCode(onRemoveDiscountCode : OnClickListener){
        this.onRemoveDiscountCodeListener = onRemoveDiscountCode
    }

    fun setOnSelectGiftClickListener(onSelectGiftClickListener : OnClickListener){
        this.onSelectGiftClickListener = onSelectGiftClickListener
    }

}
