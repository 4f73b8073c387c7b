/*
 * Reports user u1's device through its row's report button and the confirmation dialog, then
 * checks that the row shows it as reported and that the backend store set its escalated_at. The
 * field is set back to JSON null in finally.
 */
package ch.mitaza.android.presentation.myaccount.mydevices

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.signInAsAnna
import com.google.gson.JsonNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class MyDevicesActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun aListedDeviceIsBlockedAfterConfirmation() {
        // The store's own entry for the device with token dev-anna-1; first fails the test if no
        // such device exists.
        val device = TestMyApp.backend.store.devices.getValue("u1").first { it.get("token").asString == "dev-anna-1" }
        try {
            signInAsAnna()
            val screen = Robolectric.buildActivity(MyDevicesActivity::class.java, MyDevicesActivity.buildIntent(app)).setup().get()
            val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
            val row = awaitMain { list.findViewHolderForAdapterPosition(0) }.itemView
            // The first row is the one clicked; the assertions then read the store entry picked by
            // token.
            row.findViewById<View>(R.id.btn_report).performClick()

            val confirm = awaitMain { screen.supportFragmentManager.fragments.filterIsInstance<InfoDialog>().firstOrNull()?.dialog as AlertDialog? }
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            // Waits until the first row shows its reported label.
            awaitMain { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.tv_reported)?.takeIf { it.visibility == View.VISIBLE } }
            // A non-null escalated_at shows that the backend recorded the report.
            assertFalse(device.get("escalated_at").isJsonNull)
        } finally {
            // Cleared even when an assertion fails, so other tests see the device as not reported.
            device.add("escalated_at", JsonNull.INSTANCE)
        }
    }
}
