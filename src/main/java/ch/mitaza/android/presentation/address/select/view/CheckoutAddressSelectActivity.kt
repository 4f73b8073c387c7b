/*
 * Lets the user pick an address during checkout and returns the outcome to the caller through the
 * activity result. newIntentForCheckout packs the address type, a sale-id-to-category-name map and
 * the same-as-billing flag, and onCreate reads the map and flag back. Picking an address stores it
 * in lastSelectedAddress, then runs the view model's selection off the main thread. On success it
 * finishes with RESULT_OK. Address errors open dialogs that either edit that stored address or
 * finish with result code 88 and the sale ids to remove.
 */
package ch.mitaza.android.presentation.address.select.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsConstants.ScreenName
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.presentation.address.select.data.AddressDisplayData
import ch.mitaza.android.presentation.cart.view.CartActivity
import ch.mitaza.android.presentation.handlederror.AddressNoCoordinatesError
import ch.mitaza.android.presentation.handlederror.AddressNotInRangeError
import ch.mitaza.android.presentation.handlederror.HandledError
import ch.mitaza.android.presentation.handlederror.StockError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CheckoutAddressSelectActivity : AddressSelectActivity() {

    private var isSameAddress: Boolean = false
    private lateinit var languageInteractor: LanguageInteractor
    private var lastSelectedAddress: AddressDisplayData? = null
    private var saleIdCategoryMap: HashMap<Long, String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map extra is read only when its key is present, so saleIdCategoryMap stays null
        // otherwise and category lookups fall back to empty names.
        intent?.extras?.let{
            if (it.containsKey("sale_id_category_map")) {
                saleIdCategoryMap = intent.extras?.getSerializable("sale_id_category_map") as HashMap<Long, String>?
            }
        }
        // Comparing with true turns missing extras (a null result) into false.
        isSameAddress = intent?.extras?.getBoolean("same_as_billing", false) == true
        languageInteractor = applicationComponent.provideLanguageInteractor()
    }

    override fun getScreenName() = ScreenName.CHECKOUT_ADDRESS

    override fun onAddAddress(view: View) {
        super.onAddAddress(view)
        analyticsTracker.trackScreenView(
            ScreenName.CHECKOUT_ADD_ADDRESS,
            userInteractor.userId, null, null, null,
            AnalyticsConstants.getLoginType(userInteractor.loginType),
            null,
            AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
        )
    }

    /**
     * The superclass gets the first chance at the error, and the cases below run only when it
     * declines. The method returns true in every case, including error types that no branch
     * matches.
     */
    override fun onHandledError(handledError: HandledError): Boolean {
        if (!super.onHandledError(handledError)) {
            if (handledError is AddressNoCoordinatesError) {

                val message = SpannableStringBuilder("${handledError.message}\n\n${getString(R.string.provide_exact_address)}")
                message.setSpan(StyleSpan(Typeface.BOLD), 0, handledError.message?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                val infoDialog = InfoDialog.newInstance(null, message.toString(),
                        getString(R.string.edit_address),
                        getString(android.R.string.cancel))

                infoDialog.show(supportFragmentManager, null)
                // The !! relies on onAddressSelected having already stored an address, since that
                // is the only place lastSelectedAddress is assigned.
                infoDialog.setOnClickListener(DialogInterface.OnClickListener { dialog, which ->
                    viewModel.editAddress(this, lastSelectedAddress!!, addressType)
                })
                viewModel.clearErrors()
            } else if (handledError is AddressNotInRangeError) {

                // Names the categories of the sale ids that are out of range, built as a bullet
                // list by categoryNamesFromIds.
                val message = SpannableStringBuilder("${handledError.message}\n\n${getString(R.string.remove_items_message, categoryNamesFromIds(handledError.saleIds))}")
                message.setSpan(StyleSpan(Typeface.BOLD), 0, handledError.message?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                val infoDialog = InfoDialog.newInstance(null, message.toString(),
                        getString(R.string.remove_items),
                        getString(R.string.edit_address))

                infoDialog.show(supportFragmentManager, null)
                // The positive button ends checkout address selection with code 88 and an
                // items_to_remove long array, leaving the actual removal to whoever started this
                // activity.
                infoDialog.setOnClickListener(DialogInterface.OnClickListener { dialog, which ->
                    val result = Intent()
                    result.putExtra("items_to_remove", handledError.saleIds.toLongArray())
                    setResult(88, result)
                    finish()
                })
                infoDialog.setOnNegativeClickListener(DialogInterface.OnClickListener {_, _ ->
                    viewModel.editAddress(this, lastSelectedAddress!!, addressType)
                })
                viewModel.clearErrors()
            } else if (handledError is StockError) {
                // A stock problem sends the user to the cart, using the context carried by the
                // error.
                startActivity(CartActivity.buildIntent(this, handledError.context))
            }
        }
        return true
    }

    /**
     * An id missing from the map, or a null map, yields an empty name, so its bullet still appears
     * but is blank. For ids [1, 2] mapped to A and B the result is "\n\n- A \n- B", the extra
     * leading newline coming from the builder below.
     */
    private fun categoryNamesFromIds(list: List<Long>): String {
        val namesList = list.map {
            saleIdCategoryMap?.get(it) ?: ""
        }
        // Each name gets its own bullet. For names A and B
        // this yields "\n- A \n- B".
        val names = namesList.joinToString(" ") { "\n- $it" }

        return StringBuilder().append("\n")
                .append(names)
                .toString()
    }

    override fun onAddressSelected(addressDisplayData: AddressDisplayData) {
        // Kept so that error dialogs raised by this selection can reopen the same address for
        // editing.
        this.lastSelectedAddress = addressDisplayData
        showWaitDialog()
        // The selection runs on the IO scheduler and its result is delivered on the main thread,
        // so finish and onError touch the UI safely. The subscription is registered through
        // addSubscription.
        viewModel.selectAddress(addressDisplayData, isSameAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setResult(Activity.RESULT_OK)
                finish()
            }, { throwable ->
                onError(throwable)
            }).let { subscription -> addSubscription(subscription) }
    }

    /**
     * The row's right button opens the editor for that address in the current address type and
     * logs the edit screen view.
     */
    override fun onRightButtonClick(addressDisplayData: AddressDisplayData) {
        viewModel.editAddress(this, addressDisplayData, addressType)
        analyticsTracker.trackScreenView(
            ScreenName.CHECKOUT_EDIT_ADDRESS,
            userInteractor.userId, null, null, null,
            AnalyticsConstants.getLoginType(userInteractor.loginType),
            null,
            AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
        )
    }

    companion object {
        /**
         * The extra keys here must match the ones read in onCreate. The address_type extra is not
         * read in this class.
         */
        fun newIntentForCheckout(context: Context?, addressType: Int, saleIdCategoryMap: HashMap<Long, String>, isSameBillingAddressAsDelivery: Boolean): Intent {
            val intent = Intent(context, CheckoutAddressSelectActivity::class.java)
            intent.putExtra("address_type", addressType)
            intent.putExtra("sale_id_category_map", saleIdCategoryMap)
            intent.putExtra("same_as_billing", isSameBillingAddressAsDelivery)
            return intent
        }
    }
}
