/*
 * After each edit, cuts a placeholder field's text at the cursor, then notifies its listener and
 * refreshes it.
 */
package cardform

import android.text.Editable
import android.text.TextWatcher
import ch.datatrans.payment.creditcard.PlaceholderTextField

class PlaceholderTextWatcher(private val field: PlaceholderTextField) : TextWatcher {

    override fun afterTextChanged(input: Editable) {
        val c = field.editText.selectionStart

        // selectionStart is -1 with no selection and 0 at the start, and both skip truncation.
        // Only text after a positive cursor is dropped, and this happens before the listener sees
        // the text.
        if (c > 0) {
            input.delete(c, input.length)
        }

        field.textChangedListener?.invoke(input)

        field.refresh()
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
