/*
 * Opens AccountAddressSelectActivity for the signed-in user and waits for the RecyclerView to show
 * both seeded addresses. It then clicks the Genève row and checks the intent that opens
 * ChangeAddressActivity for it.
 */
package ch.mitaza.android.presentation.address.select.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.layOut
import ch.mitaza.android.networking.models.address.AddressNM
import ch.mitaza.android.presentation.address.change.view.ChangeAddressActivity
import ch.mitaza.android.rowWithText
import ch.mitaza.android.signInAsAnna
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class AccountAddressSelectActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun annasAddressesAreListedAndARowOpensItsEditor() {
        signInAsAnna()

        val screen = Robolectric.buildActivity(AccountAddressSelectActivity::class.java, AccountAddressSelectActivity.newIntent(app)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // layOut runs on each poll so that RecyclerView binds its rows, and polling repeats until
        // a row with this text is found.
        val row = awaitMain { screen.layOut(); list.rowWithText("1204 Gen\u00e8ve") }
        assertEquals(View.VISIBLE, list.visibility)
        // The !! fails the test if the second seeded address is not listed.
        list.rowWithText("8001 Z\u00fcrich")!!

        row.performClick()
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(ChangeAddressActivity::class.java.name, started.component!!.className)
        // The clicked row's address travels as a parcelable under "address_model", and its id must
        // be 9002. The default of -1 makes a missing "address_type" extra fail the next check.
        assertEquals(9002L, started.getParcelableExtra<AddressNM>("address_model")!!.id)
        assertEquals(2, started.getIntExtra("address_type", -1))
    }
}
