/*
 * Shows the details of a completed checkout: merchant id, transaction number, paid amount and an
 * optional saved amount. Every constructor calls init, which inflates the layout binding into this
 * ConstraintLayout, so the binding exists before setTexts is called. setTexts formats each id into
 * its label resource, bolds the id part, and hides the rows whose values are missing.
 */
package ch.mitaza.android.presentation.customviews

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import ch.mitaza.android.R
import ch.mitaza.android.databinding.ViewCheckoutSuccessDetailsBinding

class CheckoutSuccessDetailsView : ConstraintLayout {
    /**
     * Assigned in init by every constructor. setTexts relies on it being set.
     */
    private lateinit var binding: ViewCheckoutSuccessDetailsBinding

    data class Data(
        val label: String?,
        val subLabel: String?,
        val value: String?
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    private fun init() {
        // Passing this as the parent attaches the inflated views directly to this layout.
        binding = ViewCheckoutSuccessDetailsBinding.inflate(
            LayoutInflater.from(context), this
        )
    }

    fun setTexts(merchantId : String, transactionNumber : String, paidAmount : String, savedAmount : String?) {
        val merchantIdString = resources.getString(R.string.label_merchant_id, merchantId)
        val spannableMerchantIdString = SpannableString(merchantIdString)
        // The bold span covers the last merchantId.length characters, so it marks the id only when
        // the formatted label ends with it. For example, a 16-character result with a 3-character
        // id bolds characters 13 to 16.
        spannableMerchantIdString.setSpan(
            StyleSpan(Typeface.BOLD),
            spannableMerchantIdString.length - merchantId.length,
            spannableMerchantIdString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val transactionNumberString = resources.getString(R.string.label_transaction_number, transactionNumber)
        val spannableTransactionNumberString = SpannableString(transactionNumberString)
        spannableTransactionNumberString.setSpan(
            StyleSpan(Typeface.BOLD),
            spannableTransactionNumberString.length - transactionNumber.length,
            spannableTransactionNumberString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.tvMerchantId.text = spannableMerchantIdString
        binding.tvTransactionNumber.text = spannableTransactionNumberString
        // An empty transaction number hides the row, although its label text is still set above.
        binding.tvTransactionNumber.visibility = if(!TextUtils.isEmpty(transactionNumber)) View.VISIBLE else View.GONE

        binding.tvPaidAmount.text = paidAmount
        binding.tvSavedAmount.text = savedAmount
        // The label and amount are hidden together only when savedAmount is null. An empty string
        // still shows both.
        binding.tvSavedLabel.visibility = if(savedAmount != null) View.VISIBLE else View.GONE
        binding.tvSavedAmount.visibility = if(savedAmount != null) View.VISIBLE else View.GONE
    }
}
