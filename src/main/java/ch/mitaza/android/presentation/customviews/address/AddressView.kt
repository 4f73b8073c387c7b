/*
 * Inflates an address form into this layout, fills it from an AddressDisplayData, checks its
 * fields as the user moves between them and on request, and builds a new AddressDisplayData from
 * what is entered. setAddress stores the given address and callback. getAddress later compares the
 * stored street, city and postal code with the fields to decide whether the stored coordinates
 * still apply. A watcher on the postal code fills the city from the map passed to setZipCodes.
 * When the location fields are disabled, tapping one of them sends a street and city summary to
 * the callback instead of allowing edits.
 */
package ch.mitaza.android.presentation.customviews.address

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import ch.mitaza.android.R
import ch.mitaza.android.databinding.ViewAddressBinding
import ch.mitaza.android.util.FormUtils

class AddressView : LinearLayout {
    private var exactAddressCallback: ((String) -> Unit)? = null
    private lateinit var binding: ViewAddressBinding
    /**
     * The address last passed to setAddress; its id, and its coordinates while the location is
     * unchanged, are copied into getAddress results.
     */
    private var addressDisplayData: AddressDisplayData? = null
    /**
     * Maps a postal code to a city name; stays null until setZipCodes is called.
     */
    private var zipCodes: Map<String, String>? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Only the IME "next" action can return true, which consumes it so focus stays on a field that
     * failed its check. For the name fields, a failed name check short-circuits the empty check.
     * The company field is never checked.
     */
    private val editorActionListener = TextView.OnEditorActionListener { v, actionId, _ ->
        actionId == EditorInfo.IME_ACTION_NEXT && when (v) {
            binding.etFirstName -> !isFirstNameValid(binding.etFirstName) || !isFieldValid(binding.etFirstName)
            binding.etLastName -> !isLastNameValid(binding.etLastName) || !isFieldValid(binding.etLastName)
            binding.etCompany -> false
            is EditText -> !isFieldValid(v)
            else -> false
        }
    }

    private val postalCodeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        // Runs on every edit, including setText from setAddress. An unknown code or a null map
        // sets the city to an empty string.
        override fun afterTextChanged(postalCode: Editable) {
            // Replace city name by the city from the most recent postal code
            binding.etCity.setText(zipCodes?.get(postalCode.toString()) ?: "")
        }
    }

    /**
     * The text stays visible but cannot take focus, so a tap runs the callback instead of opening
     * the keyboard.
     */
    private fun disableEditText(text: EditText) {
        text.isFocusable = false
        text.isCursorVisible = false
        text.setOnClickListener {
            invokeExactAddressCallback()
        }
    }

    /**
     * Clearing the click listener stops taps from reaching the callback.
     */
    private fun enableEditText(text: EditText) {
        text.isFocusable = true
        text.isCursorVisible = true
        text.setOnClickListener(null)
    }

    /**
     * Compares trimmed field text with the stored values. With no stored address, or a null stored
     * field, the comparison is false.
     */
    private fun hasExactLocation(): Boolean {
        return binding.etStreetAddress.text.toString().trim() == addressDisplayData?.streetAddress &&
                binding.etCity.text.toString().trim() == addressDisplayData?.city &&
                binding.etPostalCode.text.toString().trim() == addressDisplayData?.postalCode
    }

    private fun init() {
        binding = ViewAddressBinding.inflate(LayoutInflater.from(context), this)

        binding.etFirstName.setOnEditorActionListener(editorActionListener)
        binding.etLastName.setOnEditorActionListener(editorActionListener)
        binding.etCompany.setOnEditorActionListener(editorActionListener)
        binding.etStreetAddress.setOnEditorActionListener(editorActionListener)
        binding.etPostalCode.setOnEditorActionListener(editorActionListener)
        binding.etCity.setOnEditorActionListener(editorActionListener)
        binding.etPostalCode.addTextChangedListener(postalCodeWatcher)
    }

    /**
     * Street "X" and city "Y" give "X, Y". If only one is non-blank, that one is used. If both are
     * blank, the city text is passed through as it is. Nothing happens without a callback.
     */
    private fun invokeExactAddressCallback() {
        exactAddressCallback?.let {
            var addressToDisplay = if (binding.etStreetAddress.text.isNotBlank() && binding.etCity.text.isNotBlank()) {
                "${binding.etStreetAddress.text}, ${binding.etCity.text}"
            } else
                binding.etStreetAddress.text.toString().takeIf { it.isNotBlank() } ?: binding.etCity.text.toString()

            it(addressToDisplay)
        }
    }

    /**
     * Only a zero-length text fails, so whitespace-only input passes. Passing clears any earlier
     * error on the field.
     */
    private fun isFieldValid(text: EditText): Boolean {
        val error = if (TextUtils.isEmpty(text.text)) {
            resources.getString(R.string.empty_field_error_message)
        } else {
            null
        }

        text.error = error

        if (error != null) {
            text.requestFocus()
        }
        // A null error is valid.
        return error == null
    }

    /**
     * Follows the same error and focus pattern as isFieldValid, but uses FormUtils.checkName.
     */
    private fun isFirstNameValid(text: EditText): Boolean {
        val error = if (FormUtils.checkName(text.text.toString())) {
            null
        } else {
            resources.getString(R.string.not_a_valid_first_name)
        }
        text.error = error
        if (error != null) {
            text.requestFocus()
        }
        // A null error is valid.
        return error == null
    }

    private fun isLastNameValid(text: EditText): Boolean {
        val error = if (FormUtils.checkName(text.text.toString())) {
            null
        } else {
            resources.getString(R.string.not_a_valid_last_name)
        }
        text.error = error
        if (error != null) {
            text.requestFocus()
        }
        // A null error is valid.
        return error == null
    }

    /**
     * The scroll only happens when the direct parent is a NestedScrollView. The last line reads
     * isValid again rather than returning false.
     */
    private fun isPhoneValid(): Boolean {
        if (binding.tilPhone.isValid) {
            return true
        }
        binding.tilPhone.error = resources.getString(R.string.not_a_valid_phone_number)
        // Scroll to the phone field so the error is visible
        val parent = parent
        if (parent is NestedScrollView) {
            parent.smoothScrollTo(0, binding.tilPhone.bottom)
        }
        binding.tilPhone.requestFocus()
        return binding.tilPhone.isValid
    }

    /**
     * The prefix comes from the same array that setAddress searches, indexed by the spinner
     * position. The !! cannot fail: hasExactLocation only returns true when a stored address
     * exists, so unchanged location implies one is set. With no stored address the id is null.
     */
    fun getAddress(): AddressDisplayData {
        val prefix = context.resources.getStringArray(R.array.name_prefix_raw)[binding.spinner.selectedItemPosition]
        val isLocationChanged = !hasExactLocation()
        return AddressDisplayData(
            addressDisplayData?.id,
            prefix,
            binding.etFirstName.text.toString(),
            binding.etLastName.text.toString(),
            binding.etCompany.text.toString(),
            binding.etStreetAddress.text.toString(),
            binding.etAdditionalAddress.text.toString(),
            binding.etPostalCode.text.toString(),
            binding.etCity.text.toString(),
            binding.tilPhone.phoneNumberE164,
            if (isLocationChanged) "" else addressDisplayData!!.lat,
            if (isLocationChanged) "" else addressDisplayData!!.lng,
            binding.ctvIsDefault.isChecked
        )
    }

    /**
     * Because && short-circuits, checking stops at the first failing field. Only that field gets
     * an error and focus, and fields after it keep their previous error state.
     */
    fun isValidInput(): Boolean {
        return isFieldValid(binding.etFirstName) && isFirstNameValid(binding.etFirstName) &&
                isFieldValid(binding.etLastName) && isLastNameValid(binding.etLastName) &&
                isFieldValid(binding.etStreetAddress) &&
                isFieldValid(binding.etPostalCode) &&
                isFieldValid(binding.etCity) &&
                isPhoneValid()
    }

    /**
     * Blank values in the address are skipped, so those fields keep whatever text they already
     * held. A prefix not found in the array selects index 0.
     */
    fun setAddress(
        address: AddressDisplayData,
        disableExactLocationFields: Boolean,
        canBeDefault: Boolean,
        exactAddressCallback: ((String) -> Unit)?
    ) {
        this.exactAddressCallback = exactAddressCallback
        addressDisplayData = address
        val namePrefixes = context.resources.getStringArray(R.array.name_prefix_raw)
        var indexOfPrefix = 0
        for ((index, prefix) in namePrefixes.withIndex()) {
            if (prefix == address.prefix) {
                indexOfPrefix = index
                break
            }
        }
        binding.spinner.setSelection(indexOfPrefix)
        if (!address.firstName.isNullOrBlank())
            binding.etFirstName.setText(address.firstName)

        if (!address.lastName.isNullOrBlank())
            binding.etLastName.setText(address.lastName)

        if (!address.company.isNullOrBlank())
            binding.etCompany.setText(address.company)

        if (!address.streetAddress.isNullOrBlank())
            binding.etStreetAddress.setText(address.streetAddress)

        if (!address.postalCode.isNullOrBlank())
            binding.etPostalCode.setText(address.postalCode)

        // The city is set after the postal code because setting the postal code runs the watcher
        // and replaces the city; this order lets the stored city win.
        if (!address.city.isNullOrBlank())
            binding.etCity.setText(address.city)

        if (!address.phoneNumber.isNullOrBlank())
            binding.tilPhone.phoneNumber = address.phoneNumber

        if (!address.additionalAddress.isNullOrBlank())
            binding.etAdditionalAddress.setText(address.additionalAddress)

        // A default address shows as checked and cannot be unchecked. When canBeDefault is false
        // the box is hidden.
        binding.ctvIsDefault.isChecked = address.isDefault
        binding.ctvIsDefault.isEnabled = !address.isDefault
        binding.ctvIsDefault.visibility = if (canBeDefault) View.VISIBLE else View.GONE

        if (disableExactLocationFields) {
            disableEditText(binding.etStreetAddress)
            disableEditText(binding.etPostalCode)
            disableEditText(binding.etCity)
        } else {
            enableEditText(binding.etStreetAddress)
            enableEditText(binding.etPostalCode)
            enableEditText(binding.etCity)
        }
    }

    /**
     * Only later postal code edits use the new map; the current city is not looked up again.
     */
    fun setZipCodes(zipCodes: Map<String, String>?) {
        this.zipCodes = zipCodes
    }
}
