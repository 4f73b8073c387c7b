/*
 * Opens the account screen on its gifts tab, as the app's gifts entries do, and checks the list
 * against user u1's gifts in the backend store. A second test breaks the store's data for one load
 * with a gift that has no amount, then removes it before the retry so the retried load shows the
 * two gifts again.
 */
package ch.mitaza.android.presentation.myaccount.gifts

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.layOut
import ch.mitaza.android.presentation.myaccount.gifts.view.MyGiftsFragment
import ch.mitaza.android.presentation.myaccount.main.MyAccountActivity
import ch.mitaza.android.rowWithText
import ch.mitaza.android.showsText
import ch.mitaza.android.signInAsAnna
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class MyGiftsFragmentTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun giftsTabListsAnnasGiftsFromTheBackend() {
        signInAsAnna()
        // as the app's gifts entries (main menu, deep link) start it
        val screen = Robolectric.buildActivity(
            MyAccountActivity::class.java, MyAccountActivity.buildIntent(app, MyAccountActivity.Tab.TAB_GIFTS)
        ).setup().get()

        // Waits until the gifts fragment exists and has its view, then takes its list.
        val list = awaitMain { screen.supportFragmentManager.fragments.filterIsInstance<MyGiftsFragment>().firstOrNull()?.view }
            .findViewById<RecyclerView>(R.id.recycler_view)
        awaitMain { list.adapter?.itemCount?.takeIf { it > 0 } }
        // u1 has two gifts in the store, so the adapter must hold exactly two rows.
        assertEquals(2, list.adapter!!.itemCount)
        // Lays the screen out by hand so the list creates its row views before rows are searched.
        screen.layOut()
        val percent = awaitMain { list.rowWithText("Birthday discount") }
        // The row found by the gift's name must also show its percentage, written as 15 %.
        assertTrue(percent.showsText("15 %"))
        assertNotNull(list.rowWithText("Welcome voucher"))
    }

    @Test
    fun retryAfterAFailedLoadShowsTheGifts() {
        // a gift without its amount makes the tab's load fail
        val gifts = TestMyApp.backend.store.users.getValue("u1").getAsJsonArray("gifts")
        val broken = com.google.gson.JsonObject().apply { addProperty("id", "gx"); addProperty("name", "Broken") }
        gifts.add(broken)
        // The tab's view leaves the try block so the retry can run after the store is put back.
        val view = try {
            signInAsAnna()
            val screen = Robolectric.buildActivity(
                MyAccountActivity::class.java, MyAccountActivity.buildIntent(app, MyAccountActivity.Tab.TAB_GIFTS)
            ).setup().get()
            val tab = awaitMain { screen.supportFragmentManager.fragments.filterIsInstance<MyGiftsFragment>().firstOrNull()?.view }
            // The error layout becoming visible shows that the load failed.
            awaitMain { tab.findViewById<View>(R.id.error_layout).takeIf { it.visibility == View.VISIBLE } }
            tab
        } finally {
            // Removed before the retry is clicked, so the retried load sees only valid gifts and
            // other tests see the store as it was.
            gifts.remove(broken)
        }

        view.findViewById<View>(R.id.btn_retry).performClick()
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        // The count is back to the store's two gifts.
        assertEquals(2, awaitMain { list.adapter?.itemCount?.takeIf { it > 0 } })
    }
}
