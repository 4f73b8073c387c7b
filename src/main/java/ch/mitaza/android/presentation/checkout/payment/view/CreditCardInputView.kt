/*
 * Builds a card-entry form in code as a vertical LinearLayout and reads it back as CreditCardInfo.
 * The number field accepts digits and spaces. After each edit, reformatNumber cuts the digits to
 * the allowed length and puts spaces at spaceIndices, and onCCChange then gets the bare digits.
 * The formatting flag keeps reformatNumber's own setText from being handled again.
 * cardNumberMaxLength and setCCSpaceIndices reapply to text already typed; the CVV limit applies
 * to new input. isInputValid checks the fields and marks them, while creditCardInfo only parses
 * them and does not validate.
 */
package ch.mitaza.android.presentation.checkout.payment.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import ch.mitaza.android.R
import ch.mitaza.android.presentation.checkout.payment.data.CreditCardInfo
import java.util.Calendar

/**
 * The form for a new credit card: holder, number (grouped with spaces), expiry month and year,
 * CVV, "save this card" and a button that starts a card scan. The number and CVV lengths follow
 * the selected brand (cardNumberMaxLength, cvvLength, setCCSpaceIndices).
 */
class CreditCardInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Called when the user taps the scan button. */
    interface ScanCardClickListener {
        fun onClick()
    }

    private val etHolder = EditText(context)
    private val etNumber = EditText(context)
    private val etMonth = EditText(context)
    private val etYear = EditText(context)
    private val etCvv = EditText(context)
    private val cbSaveCard = CheckBox(context)
    private val btnScan = Button(context)

    private var onDone: (() -> Unit)? = null
    private var onCCChange: ((String) -> Unit)? = null
    /**
     * Positions are digit indices, not indices in the spaced text; the default 4, 8, 12, 16 gives
     * groups of four.
     */
    private var spaceIndices: IntArray = DEFAULT_SPACE_INDICES
    /**
     * True only while reformatNumber writes the field, so the text watcher ignores the change it
     * causes itself.
     */
    private var formatting = false

    /** Digits of the card number, without the spaces. -1 or less: no fixed length. */
    var cardNumberMaxLength: Int = DEFAULT_NUMBER_LENGTH
        set(value) {
            field = value
            // Reformats at once, so digits beyond a new, shorter limit are dropped. Any value of 0
            // or less, not only -1, means no fixed length: reformatNumber then allows 19 digits
            // and isInputValid accepts 12 to 19.
            reformatNumber()
        }

    var cvvLength: Int = DEFAULT_CVV_LENGTH
        set(value) {
            field = value
            // A length of 0 or less limits typing to the default 3 digits.
            val max = if (value > 0) value else DEFAULT_CVV_LENGTH
            etCvv.filters = arrayOf(InputFilter.LengthFilter(max))
        }

    init {
        orientation = VERTICAL

        etHolder.setHint(R.string.cc_holder_hint)
        etHolder.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS or
                InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        addView(etHolder, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        etNumber.setHint(R.string.cc_number_hint)
        etNumber.inputType = InputType.TYPE_CLASS_NUMBER
        // Spaces are allowed so that the grouped text written by reformatNumber is accepted; a
        // typed space is dropped by the next reformat.
        etNumber.keyListener = android.text.method.DigitsKeyListener.getInstance("0123456789 ")
        addView(etNumber, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val row = LinearLayout(context)
        row.orientation = HORIZONTAL
        etMonth.setHint(R.string.cc_month_hint)
        etMonth.inputType = InputType.TYPE_CLASS_NUMBER
        etMonth.filters = arrayOf(InputFilter.LengthFilter(2))
        etYear.setHint(R.string.cc_year_hint)
        etYear.inputType = InputType.TYPE_CLASS_NUMBER
        // Two digits each; the year is entered as its last two digits, which isInputValid compares
        // with the current year modulo 100.
        etYear.filters = arrayOf(InputFilter.LengthFilter(2))
        etCvv.setHint(R.string.cc_cvv_hint)
        etCvv.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        etCvv.filters = arrayOf(InputFilter.LengthFilter(DEFAULT_CVV_LENGTH))
        etCvv.imeOptions = EditorInfo.IME_ACTION_DONE
        row.addView(etMonth, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        row.addView(etYear, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        row.addView(etCvv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        cbSaveCard.setText(R.string.cc_save_card)
        addView(cbSaveCard, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        btnScan.setText(R.string.cc_scan_card)
        addView(btnScan, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        etNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // reformatNumber's own setText fires this watcher again, nested inside this call;
                // that inner call sees formatting set and returns. Only the outer call reports the
                // digits.
                if (formatting) return
                reformatNumber()
                // Reported after trimming, so the listener never gets more digits than the limit
                // allows.
                onCCChange?.invoke(cardNumberDigits())
            }
        })
        etCvv.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onDone?.invoke()
                true
            } else {
                false
            }
        }
    }

    fun setOnDoneListener(listener: () -> Unit) {
        onDone = listener
    }

    /** The listener gets the digits of the number after every change. */
    fun setOnCCChange(listener: (String) -> Unit) {
        onCCChange = listener
    }

    fun setScanCardClickListener(listener: ScanCardClickListener) {
        btnScan.setOnClickListener { listener.onClick() }
    }

    fun setCardNumber(number: String) {
        // Goes through the text watcher, so a scanned number is regrouped and reported like typed
        // input.
        etNumber.setText(number)
    }

    /** Digit positions before which a space is shown; null: groups of four. */
    fun setCCSpaceIndices(indices: IntArray?) {
        // The text already in the field is regrouped at once.
        spaceIndices = indices ?: DEFAULT_SPACE_INDICES
        reformatNumber()
    }

    /** Fills the form; null empties it. */
    fun setCreditCardInfo(info: CreditCardInfo?) {
        etHolder.setText(info?.cardHolderName ?: "")
        etNumber.setText(info?.cardNumber ?: "")
        // Month and year are written with two digits; a four-digit year keeps only its last two. A
        // value of 0 or less leaves the field empty.
        etMonth.setText(info?.expirationMonth?.takeIf { it > 0 }?.let { "%02d".format(it) } ?: "")
        etYear.setText(info?.expirationYear?.takeIf { it > 0 }?.let { "%02d".format(it % 100) } ?: "")
        etCvv.setText(info?.cvv?.takeIf { it > 0 }?.toString() ?: "")
        cbSaveCard.isChecked = info?.isSaveAlias ?: false
    }

    /**
     * What the form holds, or null while a field can't be read as a number. The type is left
     * null: the caller sets the selected brand.
     */
    val creditCardInfo: CreditCardInfo?
        get() {
            // Month, year and CVV must each parse as an Int, so any empty field makes the whole
            // result null. The number is not parsed; only its digits are passed on.
            val month = etMonth.text.toString().toIntOrNull() ?: return null
            val year = etYear.text.toString().toIntOrNull() ?: return null
            val cvv = etCvv.text.toString().toIntOrNull() ?: return null
            return CreditCardInfo(
                null,
                etHolder.text.toString().trim(),
                cardNumberDigits(),
                cvv,
                month,
                year,
                cbSaveCard.isChecked
            )
        }

    /**
     * Checks every field and marks the wrong ones: a holder, a number of the brand's length that
     * passes the Luhn check, a month 1-12, an expiry not in the past and a CVV of the brand's
     * length.
     */
    val isInputValid: Boolean
        get() {
            var valid = true
            val error = context.getString(R.string.cc_invalid_field)
            fun mark(field: EditText, ok: Boolean) {
                field.error = if (ok) null else error
                if (!ok) valid = false
            }
            mark(etHolder, etHolder.text.toString().isNotBlank())
            val number = cardNumberDigits()
            // With a fixed length the digit count must match exactly; otherwise any length from 12
            // to 19 passes.
            val lengthOk = if (cardNumberMaxLength > 0) number.length == cardNumberMaxLength
            else number.length in MIN_NUMBER_LENGTH..MAX_NUMBER_LENGTH
            mark(etNumber, lengthOk && luhn(number))
            val month = etMonth.text.toString().toIntOrNull()
            mark(etMonth, month != null && month in 1..12)
            val year = etYear.text.toString().toIntOrNull()
            val now = Calendar.getInstance()
            val thisYear = now.get(Calendar.YEAR) % 100
            // Calendar.MONTH counts from 0, hence the +1. Example: with a current two-digit year
            // of 30 and month 6, 06/30 and 01/31 pass while 05/30 fails. A missing month also
            // marks the year field.
            val thisMonth = now.get(Calendar.MONTH) + 1
            val notExpired = year != null && month != null &&
                    (year > thisYear || (year == thisYear && month >= thisMonth))
            mark(etYear, notExpired)
            val cvvDigits = etCvv.text.toString()
            // Checked as text, so leading zeros count toward the length.
            val cvvOk = cvvDigits.all { it.isDigit() } &&
                    (if (cvvLength > 0) cvvDigits.length == cvvLength else cvvDigits.length in 3..4)
            mark(etCvv, cvvOk)
            return valid
        }

    /**
     * Drops the spaces and any other non-digit from the field text.
     */
    private fun cardNumberDigits(): String = etNumber.text.toString().filter { it.isDigit() }

    private fun reformatNumber() {
        var digits = cardNumberDigits()
        val max = if (cardNumberMaxLength > 0) cardNumberMaxLength else MAX_NUMBER_LENGTH
        // With the default limit of 16, a 17th digit is cut off.
        if (digits.length > max) digits = digits.substring(0, max)
        val sb = StringBuilder()
        digits.forEachIndexed { i, c ->
            if (i > 0 && spaceIndices.contains(i)) sb.append(' ')
            sb.append(c)
        }
        val formatted = sb.toString()
        // Writing only when the text differs ends the watcher loop. The cursor is put at the end,
        // so an edit in the middle of the number moves it there.
        if (formatted != etNumber.text.toString()) {
            formatting = true
            etNumber.setText(formatted)
            etNumber.setSelection(formatted.length)
            formatting = false
        }
    }

    private fun luhn(number: String): Boolean {
        // An empty number fails instead of summing to 0, which would pass.
        if (number.isEmpty()) return false
        var sum = 0
        var double = false
        // Walks from the last digit and doubles every second one, subtracting 9 from results over
        // 9. Example: for 59, the 9 counts as is, and 5 doubled to 10 becomes 1; the sum is 10, so
        // it passes.
        for (i in number.length - 1 downTo 0) {
            // Only digits reach here, since cardNumberDigits already filtered the text.
            var d = number[i] - '0'
            if (double) {
                d *= 2
                if (d > 9) d -= 9
            }
            sum += d
            double = !double
        }
        return sum % 10 == 0
    }

    companion object {
        /**
         * Defaults until the brand sets its own. The range 12 to 19 applies when no fixed number
         * length is set, and 19 is also the cut-off in reformatNumber.
         */
        private const val DEFAULT_NUMBER_LENGTH = 16
        private const val DEFAULT_CVV_LENGTH = 3
        private const val MIN_NUMBER_LENGTH = 12
        private const val MAX_NUMBER_LENGTH = 19
        private val DEFAULT_SPACE_INDICES = intArrayOf(4, 8, 12, 16)
    }
}
