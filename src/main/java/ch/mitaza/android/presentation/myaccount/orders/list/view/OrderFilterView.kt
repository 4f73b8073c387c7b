/*
 * Shows a filter header for the order list, where two image buttons switch between a products mode
 * and a deals mode and two checkboxes narrow the sale types in deals mode. The constructor picks a
 * default or large-font layout, pulls its dependencies from the application component and wires
 * every click listener. Each user change goes through triggerCallback, which builds the SaleType
 * list for saleTypeCallback and logs a screen view. setArchived and setSelectedFilters let the
 * host restore state without firing the callback.
 */
package ch.mitaza.android.presentation.myaccount.orders.list.view

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.databinding.ViewOrderFilterBinding
import ch.mitaza.android.databinding.ViewOrderFilterLargeFontBinding
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.models.data.SaleType
import timber.log.Timber

class OrderFilterView : RelativeLayout {

    /**
     * Read by updateCheckboxes, so a change made through setArchived only affects checkbox
     * visibility on the next mode switch or setSelectedFilters call.
     */
    private var isArchived: Boolean = false

    /**
     * True for products mode and false for deals mode; it starts true to match ibProducts being
     * selected in init.
     */
    private var isProductsSelected: Boolean = true

    private lateinit var userInteractor: UserInteractor

    private lateinit var languageInteractor: LanguageInteractor

    private lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Gets the selected sale types on each user-driven change; when it is null, the screen view is
     * still tracked.
     */
    var saleTypeCallback: ((List<SaleType>) -> Unit)? = null

    private lateinit var tvArchivedLabel: TextView
    private lateinit var tvArchivedGoto: TextView
    private lateinit var cbSecond: CheckedTextView
    private lateinit var cbFirst: CheckedTextView
    private lateinit var ibDeals: ImageButton
    private lateinit var ibProducts: ImageButton

    constructor(context: Context) : super(context) {
        init()
    }

    private fun goToArchivedOrders() {
        context.startActivity(Intent(context, MyArchivedOrdersActivity::class.java))
    }

    private fun init() {
        val fontScale = resources.configuration.fontScale
        analyticsTracker = MyAppBase.getInstance().applicationComponent.provideAnalyticsTracker()
        userInteractor = MyAppBase.getInstance().applicationComponent.provideUserInteractor()
        languageInteractor = MyAppBase.getInstance().applicationComponent.provideLanguageInteractor()

        Timber.d("Font scale $fontScale")

        // A scale above 1.0f, for example 1.15, inflates the large-font layout, while 1.0 inflates
        // the default one. Both bindings expose the same view ids, so copying them into the fields
        // lets the rest of the class ignore which layout is in use.
        if (fontScale > 1.0f) {
            with(ViewOrderFilterLargeFontBinding.inflate(LayoutInflater.from(context), this)) {
                this@OrderFilterView.tvArchivedLabel = this.tvArchivedLabel
                this@OrderFilterView.tvArchivedGoto = this.tvArchivedGoto
                this@OrderFilterView.cbSecond = this.cbSecond
                this@OrderFilterView.cbFirst = this.cbFirst
                this@OrderFilterView.ibDeals = this.ibDeals
                this@OrderFilterView.ibProducts = this.ibProducts
            }
        } else {
            with(ViewOrderFilterBinding.inflate(LayoutInflater.from(context), this)) {
                this@OrderFilterView.tvArchivedLabel = this.tvArchivedLabel
                this@OrderFilterView.tvArchivedGoto = this.tvArchivedGoto
                this@OrderFilterView.cbSecond = this.cbSecond
                this@OrderFilterView.cbFirst = this.cbFirst
                this@OrderFilterView.ibDeals = this.ibDeals
                this@OrderFilterView.ibProducts = this.ibProducts
            }

        }

        ibProducts.isSelected = true
        updateCheckboxes()

        ibProducts.setOnClickListener {
            // Tapping the mode that is already active does nothing, so the checkbox state is kept
            // and no duplicate callback fires.
            if (!isProductsSelected) {
                ibProducts.isSelected = true
                ibDeals.isSelected = false
                isProductsSelected = true
                updateCheckboxes()
                triggerCallback()
            }
        }

        ibDeals.setOnClickListener {
            if (isProductsSelected) {
                ibProducts.isSelected = false
                ibDeals.isSelected = true
                isProductsSelected = false
                // updateCheckboxes re-checks both boxes, so a switch to deals always emits [CITY,
                // TRAVEL].
                updateCheckboxes()
                triggerCallback()
            }
        }

        // A checkbox can only be unchecked while the other one stays checked
        cbFirst.setOnClickListener {
            // CheckedTextView does not toggle itself, so the new state is computed here. With both
            // boxes checked, a tap unchecks this one. If it is the only checked box, it stays
            // checked. An unchecked box becomes checked.
            val isChecked = cbFirst.isChecked
            cbFirst.isChecked = if (cbFirst.isChecked) {
                cbFirst.isChecked && !cbSecond.isChecked
            } else {
                true
            }
            // The callback fires only when the state really changed, so a refused uncheck emits
            // nothing.
            if (isChecked != cbFirst.isChecked) {
                triggerCallback()
            }
        }

        cbSecond.setOnClickListener {
            val isChecked = cbSecond.isChecked
            // This mirrors the rule for cbFirst, so at least one of the two boxes stays checked.
            cbSecond.isChecked = if (cbSecond.isChecked) {
                !cbFirst.isChecked && cbSecond.isChecked
            } else {
                true
            }
            if (isChecked != cbSecond.isChecked) {
                triggerCallback()
            }

        }

        val archivedViewOrdersString = resources.getString(R.string.see_archived_orders)
        val mySpannableString = SpannableString(archivedViewOrdersString).apply {
            // The underline spans the whole string, from index 0 to its length.
            setSpan(UnderlineSpan(), 0, archivedViewOrdersString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tvArchivedGoto.text = mySpannableString

        tvArchivedGoto.setOnClickListener {
            goToArchivedOrders()
        }

        tvArchivedLabel.setOnClickListener {
            goToArchivedOrders()
        }

    }

    /**
     * Builds the list from the current mode. Products mode yields [PRODUCT] when cbSecond is
     * checked, and deals mode maps cbFirst to CITY and cbSecond to TRAVEL. Both modes then log a
     * screen view with the user id, login type and app language.
     */
    private fun triggerCallback() {
        if (isProductsSelected) {
            saleTypeCallback?.invoke(
                ArrayList<SaleType>().also { array ->
                    if (cbSecond.isChecked) {
                        array.add(SaleType.PRODUCT)
                    }
                }
            )
            // Products mode is tracked as ACCOUNT_ORDERS, and deals mode further down is tracked
            // as ACCOUNT_COUPONS.
            analyticsTracker.trackScreenView(
                AnalyticsConstants.ScreenName.ACCOUNT_ORDERS,
                userInteractor.getUserId(),
                null,
                null,
                null,
                AnalyticsConstants.getLoginType(userInteractor.getLoginType()),
                null,
                AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
            )
        } else {
            saleTypeCallback?.invoke(
                ArrayList<SaleType>().also { array ->
                    if (cbFirst.isChecked) {
                        array.add(SaleType.CITY)
                    }
                    if (cbSecond.isChecked) {
                        array.add(SaleType.TRAVEL)
                    }
                }
            )
            analyticsTracker.trackScreenView(
                AnalyticsConstants.ScreenName.ACCOUNT_COUPONS,
                userInteractor.getUserId(),
                null,
                null,
                null,
                AnalyticsConstants.getLoginType(userInteractor.getLoginType()),
                null,
                AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
            )
        }
    }

    /**
     * Resets both boxes to checked on every call, so callers that need another state, such as
     * setSelectedFilters, must set it afterwards.
     */
    private fun updateCheckboxes() {
        // Texts and icons are replaced only in deals mode.
        if (!isProductsSelected) {
            cbFirst.setText(R.string.order_filter_city)
            cbSecond.setText(R.string.order_filter_travel)
            cbFirst.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_order_city, 0, 0, 0)
            cbSecond.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_order_travel, 0, 0, 0)
        }
        cbFirst.isChecked = true
        cbSecond.isChecked = true

        // The boxes are shown only in deals mode for non-archived orders.
        if (!isArchived && !isProductsSelected) {
            cbFirst.visibility = View.VISIBLE
            cbSecond.visibility = View.VISIBLE
        } else {
            cbFirst.visibility = View.GONE
            cbSecond.visibility = View.GONE
        }
    }


    /**
     * Hides the underlined link for archived orders and swaps the label text.
     */
    fun setArchived(isArchived: Boolean) {
        this.isArchived = isArchived
        tvArchivedGoto.visibility = if (this.isArchived) View.GONE else View.VISIBLE
        tvArchivedLabel.text = if (this.isArchived) resources.getString(R.string.order_archived_orders) else resources
            .getString(R.string.can_t_find_your_order)
    }

    /**
     * Restores a saved selection without calling triggerCallback. Any list without PRODUCT,
     * including an empty one, selects deals mode. An empty list leaves both boxes unchecked, and
     * [CITY] checks only cbFirst.
     */
    fun setSelectedFilters(selectedFilters: List<SaleType>) {
        if (selectedFilters.contains(SaleType.PRODUCT)) {
            isProductsSelected = true
            ibProducts.isSelected = true
            ibDeals.isSelected = false
            updateCheckboxes()
            cbSecond.isChecked = selectedFilters.contains(SaleType.PRODUCT)

        } else {
            isProductsSelected = false
            ibProducts.isSelected = false
            ibDeals.isSelected = true
            updateCheckboxes()
            cbFirst.isChecked = selectedFilters.contains(SaleType.CITY)
            cbSecond.isChecked = selectedFilters.contains(SaleType.TRAVEL)
        }

    }

}
