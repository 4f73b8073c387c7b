/*
 * Opens the account screen on its orders tab for the signed-in user and checks the tab row and the
 * orders list loaded from the backend; without sign-in the screen closes at once.
 */
package ch.mitaza.android.presentation.myaccount.main

import ch.mitaza.android.signInAsAnna
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.presentation.myaccount.orders.list.view.MyOrdersFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class MyAccountActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()
    private val graph get() = MyAppBase.getInstance().applicationComponent

    @Test
    fun ordersTabShowsTheUsersOrdersFromTheBackend() {
        signInAsAnna()

        val screen = Robolectric.buildActivity(
            MyAccountActivity::class.java, MyAccountActivity.buildIntent(app, MyAccountActivity.Tab.TAB_ORDERS)
        ).setup().get()
        val tabs = screen.findViewById<TabLayout>(R.id.sliding_tabs)
        // Waits for exactly four tabs, not just any, so a missing or extra tab fails by timing
        // out.
        awaitMain { tabs.tabCount.takeIf { it == 4 } }
        // The tab chosen in the intent is the selected one once the tabs exist.
        assertEquals(app.getString(R.string.orders_tab_title), tabs.getTabAt(tabs.selectedTabPosition)!!.text)

        // Waits until the orders fragment has its view, then takes its list.
        val orders = awaitMain { screen.supportFragmentManager.fragments.filterIsInstance<MyOrdersFragment>().firstOrNull()?.view }
            .findViewById<RecyclerView>(R.id.recycler_view)
        // At least one order must arrive from the backend.
        awaitMain { orders.adapter?.itemCount?.takeIf { it > 0 } }
    }

    @Test
    fun aGuestIsSentAway() {
        val screen = Robolectric.buildActivity(
            MyAccountActivity::class.java, MyAccountActivity.buildIntent(app, MyAccountActivity.Tab.TAB_PROFILE)
        ).setup().get()
        // Without a signed-in user the screen is already finishing right after setup.
        assertTrue(screen.isFinishing)
    }
}
