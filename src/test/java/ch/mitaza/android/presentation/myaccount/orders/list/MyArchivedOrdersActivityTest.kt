/*
 * Checks that the archive link in the account screen's orders tab opens the archived orders
 * screen, and that its list holds an archived order but not a current one. The link is a view
 * inside the orders RecyclerView, so the test waits for the list to have items and lays out the
 * activity before searching for it.
 */
package ch.mitaza.android.presentation.myaccount.orders.list

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.layOut
import ch.mitaza.android.presentation.myaccount.main.MyAccountActivity
import ch.mitaza.android.presentation.myaccount.orders.list.view.MyArchivedOrdersActivity
import ch.mitaza.android.presentation.myaccount.orders.list.view.MyArchivedOrdersFragment
import ch.mitaza.android.presentation.myaccount.orders.list.view.MyOrdersFragment
import ch.mitaza.android.rowWithText
import ch.mitaza.android.signInAsAnna
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class MyArchivedOrdersActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun theOrdersTabsArchiveLinkListsTheArchivedOrders() {
        signInAsAnna()
        val account = Robolectric.buildActivity(
            MyAccountActivity::class.java, MyAccountActivity.buildIntent(app, MyAccountActivity.Tab.TAB_ORDERS)
        ).setup().get()
        val orders = awaitMain { account.supportFragmentManager.fragments.filterIsInstance<MyOrdersFragment>().firstOrNull()?.view }
            .findViewById<RecyclerView>(R.id.recycler_view)
        // The archive link is found inside the list, so the adapter needs items before anything
        // can be bound.
        awaitMain { orders.adapter?.itemCount?.takeIf { it > 0 } }
        // Lays out the activity so the list binds its row views; without bound rows findViewById
        // finds nothing.
        account.layOut()
        awaitMain { orders.findViewById<TextView>(R.id.tv_archived_goto) }.performClick()
        val started = shadowOf(account).nextStartedActivity
        assertEquals(MyArchivedOrdersActivity::class.java.name, started.component?.className)

        val screen = Robolectric.buildActivity(MyArchivedOrdersActivity::class.java, started).setup().get()
        val list = awaitMain { screen.supportFragmentManager.fragments.filterIsInstance<MyArchivedOrdersFragment>().firstOrNull()?.view }
            .findViewById<RecyclerView>(R.id.recycler_view)
        // Same wait and layout on the archive screen, so rows exist before their texts are
        // searched.
        awaitMain { list.adapter?.itemCount?.takeIf { it > 0 } }
        screen.layOut()
        // Anna's archived product order; the live one stays out
        awaitMain { list.rowWithText("Kitchen Essentials") }
        // Checked after the archived row has shown, so the list is already filled and the missing
        // current order is not a timing effect.
        assertNull(list.rowWithText("Alpine Outdoor Week"))
    }
}
