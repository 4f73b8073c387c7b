/*
 * A RelativeLayout that inflates one address block, takes its heading from a styled attribute, and
 * passes taps on its change button to a listener the owner sets. setAddress either fills name,
 * street and city, or, when the address has no name yet, turns the street line into an add-address
 * prompt.
 */
package ch.mitaza.android.presentation.checkout.confirmation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import ch.mitaza.android.R
import ch.mitaza.android.databinding.ViewCheckoutAddressBinding
import ch.mitaza.android.presentation.checkout.confirmation.data.CheckoutConfirmationAddress

class CheckoutAddressView : RelativeLayout {

    private var onChangeAddressClick: View.OnClickListener? = null
    private lateinit var binding: ViewCheckoutAddressBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckoutAddressView, 0, 0)
        // The address type title is the first attribute of the styleable
        val title = try {
            typedArray.getString(0)
        } finally {
            typedArray.recycle()
        }
        // A null value means the attribute was not set in XML, so the billing label is used as the
        // heading.
        init(title ?: context.getString(R.string.address_type_billing))
    }

    private fun init(title: String) {
        val inflater = LayoutInflater.from(context)
        binding = ViewCheckoutAddressBinding.inflate(inflater, this, true)
        // Going through onChangeAddress lets the listener be attached later; taps before
        // setOnChangeAddressClick do nothing.
        binding.btnChangeAddress.setOnClickListener { onChangeAddress(it) }
        binding.tvAddressType.text = title
    }

    private fun onChangeAddress(view: View) {
        onChangeAddressClick?.onClick(view)
    }

    fun setOnChangeAddressClick(onChangeAddressClick: View.OnClickListener) {
        this.onChangeAddressClick = onChangeAddressClick
    }

    fun setAddress(address: CheckoutConfirmationAddress?) {
        // A null address leaves whatever text was shown before instead of clearing it.
        address?.let {
            binding.tvAddressType.setText(if(it.isBilling) R.string.address_type_billing else R.string.address_type_shipping)
            // A null name marks an address not filled in yet: name and city are cleared and the
            // street line shows the billing or shipping add-address prompt.
            if (address.name != null) {
                binding.tvName.text = address.name
                binding.tvStreet.text = address.street
                binding.tvCity.text = address.city
            }
            else{
                binding.tvName.text = null
                binding.tvStreet.setText(if(it.isBilling) R.string.checkout_add_billing_address else R.string.checkout_add_shipping_address)
                binding.tvCity.text = null
            }
        }
    }
}
