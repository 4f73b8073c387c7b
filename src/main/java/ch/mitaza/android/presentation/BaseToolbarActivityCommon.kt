/*
 * Turns a layout's Toolbar into the support action bar for subclassed activities and routes the
 * overflow menu's home, cart and share items. Subclasses steer the share item and the notification
 * center icon through open hooks. Both interactors are fetched in onCreate, so the menu callbacks,
 * initToolbar and onStart rely on onCreate having run first. On each start the menu is rebuilt and
 * the notification center view's visibility is worked out from reference data, and again whenever
 * the interactor's enabled state emits.
 */
package ch.mitaza.android.presentation

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat

import ch.mitaza.android.R
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.notificationcenter.presentation.NotificationCenterView
import ch.mitaza.android.presentation.cart.view.CartActivity
import ch.mitaza.android.presentation.customviews.CartIconGroup
import ch.mitaza.android.util.UIUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

abstract class BaseToolbarActivityCommon : MitaZaActivity() {

    /**
     * Readable from outside but set only in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notificationCenterInteractor: NotificationCenterInteractor
        private set

    private lateinit var referenceDataInteractor: ReferenceDataInteractor
    /**
     * Looked up again on every updateNotificationCenterIcon call; when the layout has no such view
     * it stays null and the safe calls skip every visibility change.
     */
    private var notificationCenterView: NotificationCenterView? = null

    protected open fun onCountDownFinished() {
    }

    /**
     * Returns the text which should be shared. Returns null by default.
     */
    protected open fun provideShareLink(): String? = null

    /**
     * When false, the view is hidden without asking the interactor or loading reference data.
     */
    protected open fun showNotificationCenterIcon() = true

    /**
     * Read by onPrepareOptionsMenu, so the share item stays hidden unless a subclass overrides
     * this.
     */
    protected open fun showShareAction() = false

    /**
     * Sets the layout's Toolbar up as the support action bar.
     * @param title The text to show in the Toolbar
     *
     * @return The [ActionBar] object.
     */
    private fun setupToolbar(title: String): ActionBar? {
        // Fails fast rather than leaving the action bar unset when the layout lacks R.id.toolbar.
        val tbr = findViewById<Toolbar>(R.id.toolbar)
            ?: throw IllegalStateException("Activity layout must contain a Toolbar")
        setSupportActionBar(tbr)
        val actBar = supportActionBar
        actBar?.setDisplayHomeAsUpEnabled(true)
        actBar?.setDisplayShowHomeEnabled(false)
        actBar?.setDisplayShowTitleEnabled(true)
        actBar?.setDisplayUseLogoEnabled(false)
        UIUtil.fixToolbarTextView(tbr, title)
        val image = findViewById<ImageView>(R.id.home)
        // Padding is in pixels, on the left only; a missing view is ignored.
        image?.setPadding(30, 0, 0, 0)
        return actBar
    }

    /**
     * Each call adds a new reference-data subscription, so every enabledState emission adds one
     * more.
     */
    private fun updateNotificationCenterIcon() {
        notificationCenterView = findViewById(R.id.notification_center_view)
        if (showNotificationCenterIcon() && notificationCenterInteractor.isEnabled()) {
            // Reference data is loaded on the io scheduler and handled on the main thread, where
            // visibility may be changed. Only the last destructured component is kept; a null or
            // inactive notificationManual hides the view, and errors are only logged.
            addSubscription(
                referenceDataInteractor.referenceData
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { (_, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, notificationManual) ->
                            if (notificationManual?.active == true) {
                                notificationCenterView?.visibility = View.VISIBLE
                                // The interactor is told about the context only when the view is
                                // shown.
                                refreshNotificationCenter()
                            } else {
                                notificationCenterView?.visibility = View.GONE
                            }
                        },
                        { e -> Timber.e(e) }
                    )
            )
        } else {
            notificationCenterView?.visibility = View.GONE
        }
    }

    /**
     * Should be called within a Activity to change the Toolbar title.
     *
     * @param title The new title for the Toolbar.
     */
    fun initToolbar(title: String?) {
        // A null title becomes an empty string. Elevation 10 is set only here, not in
        // initToolbarWithTabs.
        val actionBar = setupToolbar(title ?: "")
        actionBar?.elevation = 10f
    }

    fun initToolbarWithTabs(title: String?) {
        setupToolbar(title ?: "")
    }

    override fun onCartExpired() {
        super.onCartExpired()

        // Forces onPrepareOptionsMenu to run again so the cart item is rebuilt after expiry.
        invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onStart, which uses both interactors.
        referenceDataInteractor = applicationComponent.provideReferenceDataInteractor()
        notificationCenterInteractor = applicationComponent.provideNotificationCenterInteractor()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.actionbar_overflow, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.action_cart -> {
                startActivity(CartActivity.buildIntent(this))
                return true
            }
            R.id.action_share -> {
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                // The text is null unless provideShareLink is overridden; the chooser gets no
                // title.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, provideShareLink())
                startActivity(Intent.createChooser(sharingIntent, null))
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)

        val cartItem = menu.findItem(R.id.action_cart)
        if (cartItem != null) {
            // The action view is cast without a check, so any other view type throws
            // ClassCastException. Its click goes through performIdentifierAction, which reaches
            // onOptionsItemSelected like a tap on the item.
            val actionView = MenuItemCompat.getActionView(cartItem)
            (actionView as CartIconGroup).setOnClickListener {
                menu.performIdentifierAction(cartItem.itemId, 0)
            }
        }

        val shareItem = menu.findItem(R.id.action_share)
        shareItem?.isVisible = showShareAction()

        // Returns true whatever the super call returned, so the menu is always shown.
        return true
    }

    override fun onStart() {
        super.onStart()
        // Reruns onPrepareOptionsMenu so the cart and share items match the current state.
        supportInvalidateOptionsMenu()
        // Runs once directly, apart from the enabledState subscription below.
        updateNotificationCenterIcon()
        // Whenever the enabled state emits, visibility is worked out again. Subscribed once per
        // start, so an emission does not add another subscription.
        addSubscription(
            notificationCenterInteractor.enabledState
                .subscribe { updateNotificationCenterIcon() }
        )
    }

    protected open fun refreshNotificationCenter() {
        Timber.d("refreshNotificationCenter()")
        // All four context arguments are null.
        notificationCenterInteractor.onContextChanged(null, null, null, null)
    }

    fun setToolbarTitle(newTitle: String?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
            ?: throw IllegalStateException("Activity layout must contain a Toolbar")
        // Only the title text changes; the action bar is not set up again, and a null title is
        // passed on unchanged.
        UIUtil.fixToolbarTextView(toolbar, newTitle)
    }
}
