/*
 * A card holding a billing and a shipping CheckoutAddressView plus a switch for using one address
 * for both. setAddresses fills both views, works out the switch state and shows an optional
 * warning. Toggling the switch hides or shows the billing view with a bounds animation and then
 * notifies the owner's listener. Click and toggle callbacks sit in nullable fields, so they fire
 * only once their setter has been called, and useSameAddress lets the caller read the switch
 * state.
 */
package ch.mitaza.android.presentation.checkout.confirmation.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import ch.mitaza.android.MyApp
import ch.mitaza.android.R
import ch.mitaza.android.databinding.ViewCheckoutAddressesBinding
import ch.mitaza.android.domain.address.CheckoutAddressInteractor
import ch.mitaza.android.presentation.checkout.confirmation.data.CheckoutConfirmationAddress
import timber.log.Timber

class CheckoutAddressesView : CardView {

    private var onBillingAddressChange: View.OnClickListener? = null
    private var onSameAddressToggle: CompoundButton.OnCheckedChangeListener? = null
    private var onShippingAddressChange: View.OnClickListener? = null

    private lateinit var checkoutAddressInteractor: CheckoutAddressInteractor
    private lateinit var binding: ViewCheckoutAddressesBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        init()
    }

    private fun init() {
        val inflater = LayoutInflater.from(context)
        binding = ViewCheckoutAddressesBinding.inflate(inflater, this, true)

        // The cast requires the application class to be MyApp; any other Application type throws
        // ClassCastException while the view is built.
        checkoutAddressInteractor = (context.applicationContext as MyApp).getApplicationComponent().provideCheckoutAddressInteractor()

        val cardElevation = resources.getDimension(R.dimen.card_elevation)
        val radius = resources.getDimension(R.dimen.card_corner_radius)
        setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        // Shadow colors can only be set from API 28, so older devices keep the default shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineSpotShadowColor = ContextCompat.getColor(context, R.color.grey10)
            outlineAmbientShadowColor = ContextCompat.getColor(context, R.color.grey10)
        }
        setCardElevation(cardElevation)
        // Compat padding reserves room inside the bounds for the elevation shadow.
        useCompatPadding = true
        setRadius(radius)

        binding.switchSameShippingAddress.setOnCheckedChangeListener { buttonView, isChecked -> onSwitchChange(buttonView, isChecked) }
        binding.checkoutAddressBilling.setOnChangeAddressClick { view -> onChangeBillingAddress(view) }
        binding.checkoutAddressShipping.setOnChangeAddressClick { view -> onChangeShippingAddress(view) }
    }

    private fun onChangeBillingAddress(view: View) {
        onBillingAddressChange?.onClick(view)
    }

    private fun onChangeShippingAddress(view: View) {
        onShippingAddressChange?.onClick(view)
    }

    private fun onSwitchChange(buttonView: CompoundButton, isChecked: Boolean) {
        val transition = ChangeBounds()
        // The transition starts on the root view so layouts outside this card also animate while
        // the billing view collapses or expands.
        val root = rootView as ViewGroup
        TransitionManager.beginDelayedTransition(root, transition)
        // Checked means one address is used for both, so only the shipping view stays visible.
        binding.checkoutAddressBilling.visibility = if (isChecked) View.GONE else View.VISIBLE

        onSameAddressToggle?.onCheckedChanged(buttonView, isChecked)
    }

    override fun onAttachedToWindow() {
        Timber.d("onAttachedToWindow()")
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        Timber.d("onDetachedFromWindow()")
        super.onDetachedFromWindow()
    }

    fun setAddresses(billingAddress: CheckoutConfirmationAddress?,
                     shippingAddress: CheckoutConfirmationAddress?,
                     shippingWarningMessage: String?) {
        binding.checkoutAddressBilling.setAddress(billingAddress)
        binding.checkoutAddressShipping.setAddress(shippingAddress)

        // If there is no shipping address take the billing address as default
        val isSame = shippingAddress?.name == null || (billingAddress != null && shippingAddress.id == billingAddress.id)
        // Example: shipping null or unnamed gives true even when billing is null; both named with
        // ids 3 and 5 gives false and the billing view is shown.
        binding.checkoutAddressBilling.visibility = if (isSame) View.GONE else View.VISIBLE
        // The listener is removed while isChecked is set, so this programmatic change starts no
        // transition and does not call onSameAddressToggle; it is put back right after.
        binding.switchSameShippingAddress.setOnCheckedChangeListener(null)
        binding.switchSameShippingAddress.isChecked = isSame
        binding.switchSameShippingAddress.setOnCheckedChangeListener { buttonView, isChecked -> onSwitchChange(buttonView, isChecked) }

        // A null or empty message hides the warning line.
        if (!shippingWarningMessage.isNullOrEmpty()) {
            binding.tvWarning.visibility = View.VISIBLE
            binding.tvWarning.text = shippingWarningMessage
        } else {
            binding.tvWarning.visibility = View.GONE
        }
    }

    /**
     * The switch reflects the user's last toggle as well as the value set by setAddresses.
     */
    fun useSameAddress(): Boolean {
        return binding.switchSameShippingAddress.isChecked
    }

    fun setOnBillingAddressChange(onBillingAddressChange: View.OnClickListener) {
        this.onBillingAddressChange = onBillingAddressChange
    }

    fun setOnSameAddressToggle(onSameAddressToggle: CompoundButton.OnCheckedChangeListener) {
        this.onSameAddressToggle = onSameAddressToggle
    }

    fun setOnShippingAddressChange(onShippingAddressChange: View.OnClickListener) {
        this.onShippingAddressChange = onShippingAddressChange
    }
}
