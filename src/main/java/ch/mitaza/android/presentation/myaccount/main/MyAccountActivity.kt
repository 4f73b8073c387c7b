/*
 * Shows the signed-in user's account as four swipeable tabs (profile, orders, returns, gifts)
 * under a collapsing app bar. The starting tab comes from the Tab extra in the launching intent.
 * Reference data is loaded first, and the pager is built only when that request ends, whether it
 * succeeds or fails. Two page listeners share the pager: one keeps defaultTab matching the visible
 * page and re-expands the app bar on the first page, and the other reports screen views once setup
 * has finished. The activity closes itself on resume if the user is no longer logged in.
 */
package ch.mitaza.android.presentation.myaccount.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager

import ch.mitaza.android.R
import ch.mitaza.android.analytics.OneSignalHelper
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsConstants.ScreenName
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.presentation.BaseToolbarActivity
import ch.mitaza.android.presentation.myaccount.gifts.view.MyGiftsFragment
import ch.mitaza.android.presentation.myaccount.orders.list.view.MyOrdersFragment
import ch.mitaza.android.presentation.myaccount.orders.returns.view.list.MyReturnsFragment
import ch.mitaza.android.presentation.myaccount.profile.view.MyProfileFragment

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class MyAccountActivity : BaseToolbarActivity() {
    /**
     * Becomes true at the end of setupViewPager and stays true; until then the analytics listener
     * ignores page selections.
     */
    private var isViewPagerSetup = false
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    private var appBarLayout: AppBarLayout? = null
    private var adapter: PagerAdapter? = null

    /**
     * Read once at setup for the start page and showProducts; afterwards it follows the visible
     * page.
     */
    private var defaultTab: Tab = Tab.TAB_PROFILE

    private lateinit var languageInteractor: LanguageInteractor

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            if (position == 0) {
                appBarLayout!!.setExpanded(true, true)
            }
            // Two entries share position 1, so first{} maps page 1 to TAB_ORDERS rather than
            // TAB_COUPONS.
            defaultTab = Tab.values().first { it.position == position }
        }
    }

    private val analyticsOnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            // Selections made before setupViewPager finishes, including its own setCurrentItem
            // call, are not tracked; onResume or the end of setup reports the visible page instead.
            if (!isViewPagerSetup) {
                return
            }

            // Positions follow the adapter order; any other position falls back to the generic
            // account screen.
            val screenName = when (position) {
                0 -> ScreenName.PROFILE
                1 -> ScreenName.ACCOUNT_ORDERS
                2 -> ScreenName.ACCOUNT_RETURNS
                3 -> ScreenName.ACCOUNT_CREDIT
                else -> ScreenName.ACCOUNT
            }
            analyticsTracker.trackScreenView(screenName, userInteractor.userId, null, null, null,
                AnalyticsConstants.getLoginType(userInteractor.loginType), null,
                AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language))
            OneSignalHelper.setScreenTriggers(screenName.name)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For request code 8055 with RESULT_OK the adapter is refreshed, and because
        // getItemPosition returns POSITION_NONE every page fragment is rebuilt. Other results with
        // 8055 are dropped, and all other request codes go to the base class.
        if (requestCode == 8055) {
            if (resultCode == Activity.RESULT_OK) {
                adapter!!.notifyDataSetChanged()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_account_activity_layout)
        initToolbarWithTabs(getString(R.string.overflow_my_account))
        viewPager = findViewById(R.id.view_pager)
        tabLayout = findViewById(R.id.sliding_tabs)
        appBarLayout = findViewById(R.id.app_bar_layout)

        // If extras exist but hold no Tab under key_tab, the cast of null to Tab throws;
        // buildIntent always sets this key.
        defaultTab = if (intent.extras != null) {
            intent.extras!!.getSerializable("key_tab") as Tab
        } else {
            Tab.TAB_PROFILE
        }

        // Both the success and error callbacks call setupViewPager, so the pager appears either
        // way; the emitted value itself is ignored.
        addSubscription(applicationComponent.provideReferenceDataInteractor().getReferenceData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { setupViewPager() },
                { Timber.e(it); setupViewPager() }))

        languageInteractor = applicationComponent.provideLanguageInteractor()
    }

    override fun onResume() {
        super.onResume()
        // Reports the current page each time the screen returns to the foreground; before setup
        // the listener returns early and setupViewPager reports instead.
        analyticsOnPageChangeListener.onPageSelected(viewPager!!.currentItem)
        // Checked on every resume, so a sign-out that happens while this screen is in the
        // background closes it.
        if (!applicationComponent.provideUserInteractor().isLoggedIn) {
            finish()
        }
    }

    private fun setupViewPager() {
        // showProducts is fixed here from the starting tab, e.g. TAB_COUPONS gives an orders page
        // without products even after later swipes.
        adapter = PagerAdapter(supportFragmentManager, defaultTab.showProducts)
        viewPager!!.addOnPageChangeListener(onPageChangeListener)
        viewPager!!.addOnPageChangeListener(analyticsOnPageChangeListener)
        viewPager!!.adapter = adapter
        tabLayout!!.tabMode = TabLayout.MODE_SCROLLABLE
        tabLayout!!.setupWithViewPager(viewPager)
        // With four pages, a limit of 3 keeps every page alive whichever page is selected.
        viewPager!!.offscreenPageLimit = 3
        // This runs before isViewPagerSetup is set, so the jump is not tracked; the RESUMED check
        // below reports it only if onResume already ran and found the pager unready.
        viewPager!!.setCurrentItem(defaultTab.position, false)
        isViewPagerSetup = true
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            analyticsOnPageChangeListener.onPageSelected(viewPager!!.currentItem)
        }
    }

    private inner class PagerAdapter(fm: FragmentManager, private val showProducts: Boolean) :
        FragmentStatePagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> getString(R.string.profile_tab_title)
                1 -> getString(R.string.orders_tab_title)
                2 -> getString(R.string.returns_tab_title)
                3 -> getString(R.string.gifts_tab_title)
                else -> null
            }
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged recreate every fragment instead of
         * reusing it.
         */
        override fun getItemPosition(item: Any): Int = POSITION_NONE

        override fun getCount(): Int = 4

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> MyProfileFragment.newInstance()
                1 -> MyOrdersFragment.newInstance(showProducts)
                2 -> MyReturnsFragment.newInstance()
                3 -> MyGiftsFragment.newInstance()
                else -> throw IllegalStateException("Account section has only 5 fragments")
            }
        }
    }

    companion object {

        /**
         * Builds the intent whose key_tab extra onCreate reads to choose the starting page.
         */
        fun buildIntent(context: Context, tab: Tab) =
            Intent(context, MyAccountActivity::class.java).apply {
                putExtra("key_tab", tab)
            }
    }

    enum class Tab(val position: Int, val showProducts: Boolean = true) {
        /**
         * position is the pager page index; TAB_COUPONS opens the orders page with showProducts
         * false.
         */
        TAB_PROFILE(0), TAB_ORDERS(1), TAB_COUPONS(1, false), TAB_RETURNS(2), TAB_GIFTS(3)
    }
}
