/*
 * A white, rounded card that shows a fixed hotline text and an optional phone number. The text's
 * lead-in, up to and including the first question mark, is drawn bold and near-black. Tapping the
 * number opens the phone dialer. Everything except the card styling is set up in setPhoneNumber,
 * which rebuilds the text on every call.
 */
package ch.mitaza.android.presentation.checkout.confirmation.view

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import ch.mitaza.android.R
import ch.mitaza.android.databinding.ViewHotlineBinding

class HotlineView(context: Context, attrs: AttributeSet) : CardView(context, attrs){
    private lateinit var binding : ViewHotlineBinding

    init {
        init()
    }

    private fun init(){
        binding = ViewHotlineBinding.inflate(LayoutInflater.from(context), this, true)

        setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineSpotShadowColor = ContextCompat.getColor(context, R.color.grey10)
            outlineAmbientShadowColor = ContextCompat.getColor(context, R.color.grey10)
        }
        cardElevation = resources.getDimension(R.dimen.card_elevation)
        useCompatPadding = true
        radius = resources.getDimension(R.dimen.card_corner_radius)
    }

    private fun makeTextBoldBeforeQuestionMark(spannable : Spannable){
        // indexOf gives -1 when there is no '?', so the +1 turns that case into 0 and the check
        // below skips styling. For "Questions? Call us", '?' is at 9, so the span end is 10 and
        // covers characters 0 to 9, including the '?'.
        val indexOfQuestionMark = spannable.indexOf("?") + 1

        if(indexOfQuestionMark > 0){
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, indexOfQuestionMark, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.almost_black)), 0, indexOfQuestionMark, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun setPhoneNumber(phoneNumber : String?){
        val spannable = SpannableString(resources.getString(R.string.checkout_hotline))
        makeTextBoldBeforeQuestionMark(spannable)

        binding.tvHotlineDescription.text = spannable

        // With a null number, the number text and any earlier click listener stay as a previous
        // call left them.
        if(phoneNumber != null){
            binding.tvPhoneNumber.text = phoneNumber
            // Each call replaces the listener, and the lambda captures this call's number.
            binding.tvPhoneNumber.setOnClickListener {
                val intent = Intent(Intent.ACTION_DIAL)
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call
                // and needs no call permission.
                intent.data = Uri.parse("tel:$phoneNumber")
                context.startActivity(intent)
            }
        }
    }
}
