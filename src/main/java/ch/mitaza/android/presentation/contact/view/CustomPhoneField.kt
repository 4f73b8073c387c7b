/*
 * Adapts a PhoneField so that, after inflation, its text field and flag spinner are found by
 * string-resource tags, restyled, and watched. Each text change copies the inherited isValid
 * result into a LiveData that callers read through isPhoneNumberValid().
 */
package ch.mitaza.android.presentation.contact.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner

import androidx.lifecycle.MutableLiveData

import ch.mitaza.android.R

import com.github.ialokim.phonefield.PhoneField

class CustomPhoneField(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PhoneField(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private var spinner: Spinner? = null
    private val isPhoneNumberValid: MutableLiveData<Boolean> = MutableLiveData(false)

    init {
        // Property initializers run first, so spinner is still null here and this call changes
        // nothing; the real setup happens in onFinishInflate.
        customizeFields()
    }

    private fun customizeFields() {
        if (spinner != null) {
            mEditText.setPadding(0, 0, 30, 0)
            mEditText.background = null
            // The cast requires the spinner's parent to supply margin layout params; assigning
            // them back makes the view apply the zero top margin.
            val spinnerParams = spinner?.layoutParams as ViewGroup.MarginLayoutParams
            spinnerParams.topMargin = 0
            spinner?.layoutParams = spinnerParams

            // Listen for changes in the phone field to check validity
            mEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Runs on every keystroke, so the LiveData tracks the current isValid result;
                    // it stays false until the first edit.
                    isPhoneNumberValid.value = isValid // Update the state based on validation
                }
                override fun afterTextChanged(s: Editable?) {}
            })
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val editTextTag = resources.getString(R.string.phonefield_edittext)
        val spinnerTag = resources.getString(R.string.phonefield_flag_spinner)
        // Both views must be found before customizeFields runs, because it does nothing while
        // spinner is null.
        mEditText = findViewWithTag<View>(editTextTag) as EditText?
        spinner = findViewWithTag<View>(spinnerTag) as Spinner
        customizeFields()
    }

    override fun setError(error: String?) {
        mEditText.error = error
    }

    override fun setHint(hint: Int) {
        mEditText.setHint(hint)
    }

    override fun updateLayoutAttributes() {
        // Customize any attributes here
    }

    override fun getLayoutResId(): Int = R.layout.phone_edit_text

    // Property for tracking the validation state of the phone number
    fun isPhoneNumberValid(): MutableLiveData<Boolean> = isPhoneNumberValid
}
