/*
 * Opens the account screen on its returns tab, taps the seed return row found by its order title,
 * and checks the return details screen. That screen must list the returned item with its reason
 * and SKU lines. Each list is waited on until it has items and then laid out, so row views exist
 * before their texts are searched.
 */
package ch.mitaza.android.presentation.myaccount.orders.returns

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.layOut
import ch.mitaza.android.presentation.myaccount.main.MyAccountActivity
import ch.mitaza.android.presentation.myaccount.orders.returns.view.details.MyReturnActivity
import ch.mitaza.android.presentation.myaccount.orders.returns.view.list.MyReturnsFragment
import ch.mitaza.android.rowWithText
import ch.mitaza.android.showsText
import ch.mitaza.android.signInAsAnna
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class MyReturnActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun aReturnInTheReturnsTabOpensWithItsItems() {
        signInAsAnna()
        val account = Robolectric.buildActivity(
            MyAccountActivity::class.java, MyAccountActivity.buildIntent(app, MyAccountActivity.Tab.TAB_RETURNS)
        ).setup().get()
        // The returns fragment's view exists only after the fragment is attached, so its lookup is
        // awaited.
        val list = awaitMain { account.supportFragmentManager.fragments.filterIsInstance<MyReturnsFragment>().firstOrNull()?.view }
            .findViewById<RecyclerView>(R.id.recycler_view)
        awaitMain { list.adapter?.itemCount?.takeIf { it > 0 } }
        account.layOut()
        // Anna's seed return R900 of the order "Kitchen Essentials"
        awaitMain { list.rowWithText("Kitchen Essentials") }.performClick()
        // The started intent must target the return details screen; it is then reused so the
        // screen gets the tapped return.
        val started = shadowOf(account).nextStartedActivity
        assertEquals(MyReturnActivity::class.java.name, started.component?.className)

        val screen = Robolectric.buildActivity(MyReturnActivity::class.java, started).setup().get()
        val items = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // The item list fills after the screen loads its data, so it is waited on before layout.
        awaitMain { items.adapter?.itemCount?.takeIf { it > 0 } }
        screen.layOut()
        val row = awaitMain { items.rowWithText("Kochwerk Chef Knife") }
        // The expected lines are built from the same format resources with their arguments, so the
        // check follows the app's wording in any locale.
        assertTrue(row.showsText(app.getString(R.string.label_return_reason, "Damaged")))
        assertTrue(row.showsText(app.getString(R.string.label_sku, "SKU-3011-0")))
    }
}
