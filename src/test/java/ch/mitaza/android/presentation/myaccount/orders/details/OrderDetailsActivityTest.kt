/*
 * Drives the order details screen under Robolectric against the test application's backend store.
 * Each test signs in the seed user, opens the orders tab of the account screen, taps the first
 * order row, and builds the details activity from the intent that tap started. The tests then
 * check three things: the invoice download hands a PDF to a viewer, a one-item return is stored,
 * and a status message puts a dialog before the PDF. Tests that change the shared store undo their
 * changes in finally blocks, so later tests see the seed data as it was.
 */
package ch.mitaza.android.presentation.myaccount.orders.details

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.presentation.myaccount.main.MyAccountActivity
import ch.mitaza.android.presentation.myaccount.orders.list.view.MyOrdersFragment
import ch.mitaza.android.presentation.myaccount.orders.returns.make.OrderMakeReturnActivity
import ch.mitaza.android.settle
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
@Config(application = TestMyApp::class, qualifiers = "w411dp-h891dp")
class OrderDetailsActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()
    /**
     * A getter rather than a stored value, so each access reads TestMyApp.backend.store at that
     * moment.
     */
    private val store get() = TestMyApp.backend.store

    /** Anna's newest order (5001, returnable), opened with a tap in the orders tab. */
    private fun openNewestOrder(): OrderDetailsActivity {
        signInAsAnna()
        val account = Robolectric.buildActivity(
            MyAccountActivity::class.java, MyAccountActivity.buildIntent(app, MyAccountActivity.Tab.TAB_ORDERS)
        ).setup().get()
        // awaitMain is given blocks that return null until the wanted thing exists; here that is
        // the orders fragment's view, which is present only once the fragment is attached.
        val list = awaitMain { account.supportFragmentManager.fragments.filterIsInstance<MyOrdersFragment>().firstOrNull()?.view }
            .findViewById<RecyclerView>(R.id.recycler_view)
        // position 0 is the products/deals filter
        awaitMain { list.findViewHolderForAdapterPosition(1) }.itemView.performClick()
        // The started intent is checked to target the details screen before it is reused, so a tap
        // that opened something else fails here rather than later.
        val started = shadowOf(account).nextStartedActivity
        assertEquals(OrderDetailsActivity::class.java.name, started.component?.className)
        // Building the details activity from that same intent keeps whatever extras the list put
        // in it, so the screen loads the tapped order.
        val screen = Robolectric.buildActivity(OrderDetailsActivity::class.java, started).setup().get()
        // takeIf maps an empty total to null, which keeps the wait going until the order has
        // loaded and the total is filled in.
        awaitMain { screen.findViewById<TextView>(R.id.tv_total).text.takeIf { it.isNotEmpty() } }
        return screen
    }

    @Test
    fun theInvoicePdfIsDownloadedAndHandedToAViewerThroughTheFileProvider() {
        val screen = openNewestOrder()
        screen.findViewById<Button>(R.id.btn_download).performClick()

        // The viewer starts only after the download completes, so the intent is awaited instead of
        // read at once.
        val viewer = awaitMain { shadowOf(screen).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("application/pdf", viewer.type)
        // The authority must be the package name plus ".fileprovider", e.g. "a.b.fileprovider" for
        // package "a.b"; the read grant flag lets the outside viewer open the URI.
        assertEquals("${app.packageName}.fileprovider", viewer.data!!.authority)
        assertTrue(viewer.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // ISO-8859-1 maps each byte to one char, so the binary PDF reads back without decoding
        // errors and both its header and a plain item title can be matched.
        val pdf = java.io.File(app.cacheDir, "pdf/" + viewer.data!!.lastPathSegment).readText(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Nordwand Hiking Boots"))
    }

    @Test
    fun aReturnOfOneItemIsRegistered() {
        // Fetched before the try so the finally block can reset the returned quantities on this
        // order's items.
        val order = store.orders.first { it.get("id").asString == "5001" }
        try {
            val details = openNewestOrder()
            details.findViewById<Button>(R.id.btn_return).performClick()
            val started = shadowOf(details).nextStartedActivity
            assertEquals(OrderMakeReturnActivity::class.java.name, started.component?.className)

            val screen = Robolectric.buildActivity(OrderMakeReturnActivity::class.java, started).setup().get()
            val items = screen.findViewById<RecyclerView>(R.id.recycler_view)
            // position 0 is the header; the row tap ticks the item
            awaitMain { items.findViewHolderForAdapterPosition(1) }.itemView.performClick()
            // Lets the tick be processed on the main thread before confirm is clicked.
            settle(200)
            screen.findViewById<Button>(R.id.btn_confirm).performClick()

            // The info dialog appearing is taken as the sign that the return request has finished.
            awaitMain { screen.supportFragmentManager.fragments.filterIsInstance<InfoDialog>().firstOrNull() }
            // single fails on zero or several returns for this order, so a return left over from
            // another test would break this check.
            val rma = store.returns.single { it.get("orderId").asString == "5001" }
            assertEquals("60011", rma.getAsJsonArray("items")[0].asJsonObject.get("itemId").asString)
        } finally {
            // Undoes both side effects: the stored return and the qtyReturned counts written on
            // the order's items.
            store.returns.removeIf { it.get("orderId").asString == "5001" }
            order.getAsJsonArray("items").forEach { it.asJsonObject.addProperty("qtyReturned", 0) }
        }
    }

    @Test
    fun theStatusDialogsButtonOpensThePdf() {
        val order = store.orders.first { it.get("id").asString == "5001" }
        // With a status message set, the download button shows an InfoDialog first instead of
        // opening the PDF directly.
        order.addProperty("statusMessage", "Your invoice is being finalised")
        try {
            val screen = openNewestOrder()
            screen.findViewById<Button>(R.id.btn_download).performClick()
            // The as? cast yields null for a dialog that is not an AlertDialog, so the wait
            // continues rather than failing on the cast.
            val dialog = awaitMain { screen.supportFragmentManager.fragments.filterIsInstance<InfoDialog>().firstOrNull()?.dialog as? androidx.appcompat.app.AlertDialog }
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

            val viewer = awaitMain { shadowOf(screen).nextStartedActivity }
            assertEquals("application/pdf", viewer.type)
        } finally {
            // The field is set to JSON null, not removed, leaving the order without a message for
            // later tests.
            order.add("statusMessage", com.google.gson.JsonNull.INSTANCE)
        }
    }
}
