/*
 * Exercises ChangeAddressActivity against the test backend's account addresses. One test fills a
 * new address into AddressView, saves it, and finds it in the interactor's list by its street. The
 * other test opens the editor for the existing address with id 9002 and changes its street, then
 * deletes it through the confirm dialog. After each step it checks the JSON the backend stores.
 * That test changes the shared user record, so a finally block puts the saved copy of the seed
 * back.
 */
package ch.mitaza.android.presentation.address.change.view

import ch.mitaza.android.signInAsAnna
import android.app.Activity
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import ch.mitaza.android.dialogs.InfoDialog
import com.google.gson.JsonObject
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.presentation.address.AddressType
import ch.mitaza.android.presentation.customviews.address.AddressDisplayData
import ch.mitaza.android.presentation.customviews.address.AddressView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class ChangeAddressActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()
    /**
     * A getter, so each use asks MyAppBase for its current component, not the one present when the
     * test object was made.
     */
    private val graph get() = MyAppBase.getInstance().applicationComponent

    @Test
    fun aNewAccountAddressIsSavedAndListed() {
        signInAsAnna()

        val intent = ChangeAddressActivity.buildIntent(app, AddressType.ACCOUNT, true)
        val screen = Robolectric.buildActivity(ChangeAddressActivity::class.java, intent).setup().get()
        // nanoTime modulo 1000 gives a house number from 0 to 999, for example "Marktgasse 417",
        // so an address saved earlier in the same backend rarely has the same street.
        val street = "Marktgasse ${System.nanoTime() % 1000}"
        screen.findViewById<AddressView>(R.id.address_view).setAddress(
            AddressDisplayData(
                firstName = "Anna", lastName = "Muster", streetAddress = street,
                postalCode = "3011", city = "Bern", phoneNumber = "+41790000000",
            ),
            false, true, null,
        )
        screen.findViewById<Button>(R.id.btn_ok).performClick()

        // awaitMain waits until the screen finishes after the save, and only then is the result
        // code read.
        awaitMain { screen.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val listed = graph.provideAccountAddressInteractor().addresses.test()
        val addresses = awaitMain { listed.values().firstOrNull() }
        // single throws if no address or more than one has this street, so a missing or doubled
        // save fails here.
        val saved = addresses.single { it.streetAddress == street }
        assertEquals("3011", saved.postcode)
        assertEquals("Bern", saved.city)
    }

    /** Anna's second seed address (not the default one, so it may be deleted) is changed, then deleted; the seed is put back. */
    @Test
    fun anExistingAccountAddressIsUpdatedThenDeleted() {
        signInAsAnna()
        // The test reads this array again after each step to see the backend's records, so it is
        // the store's current list for the signed-in user.
        val stored = TestMyApp.backend.store.userByEmail("anna@shop.example")!!.getAsJsonArray("addresses")
        // deepCopy detaches the snapshot from the stored object, so later edits to that object
        // leave the copy unchanged for the restore.
        val seed = stored.map { it.asJsonObject }.first { it.get("id").asLong == 9002L }.deepCopy()
        // Searches anew on each call, so it reflects the latest edit and returns null once the
        // address is deleted.
        fun storedSeed(): JsonObject? = stored.map { it.asJsonObject }.firstOrNull { it.get("id").asLong == 9002L }
        try {
            val accountAddresses = graph.provideAccountAddressInteractor()
            // Builds a fresh editor from the current listing each time, so the delete step opens
            // the already updated address. It returns only once the street field is filled, that
            // is after the address has been bound to the form.
            fun openEditor(): ChangeAddressActivity {
                val listed = accountAddresses.addresses.test()
                val address = awaitMain { listed.values().firstOrNull() }.single { it.id == 9002L }
                // the intent AddressSelectViewModel.editAddress builds for a row of the account list
                val intent = ChangeAddressActivity.buildIntent(app, address, AddressType.ACCOUNT, false)
                val screen = Robolectric.buildActivity(ChangeAddressActivity::class.java, intent).setup().get()
                awaitMain { screen.findViewById<EditText>(R.id.et_street_address).text.toString().takeIf { it.isNotEmpty() } }
                return screen
            }

            val editor = openEditor()
            assertEquals("Rue du Rh\u00f4ne 10", editor.findViewById<EditText>(R.id.et_street_address).text.toString())
            editor.findViewById<EditText>(R.id.et_street_address).setText("Rue du Rh\u00f4ne 12")
            editor.findViewById<Button>(R.id.btn_ok).performClick()
            awaitMain { editor.isFinishing.takeIf { it } }
            assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
            assertEquals("Rue du Rh\u00f4ne 12", storedSeed()!!.get("street1").asString)
            // The postcode was not touched in the form and still matches the seed, so saving did
            // not lose the other fields.
            assertEquals("1204", storedSeed()!!.get("postcode").asString)

            val deleter = openEditor()
            deleter.findViewById<Button>(R.id.btn_delete).performClick()
            // Delete first asks for confirmation in an InfoDialog; its positive button confirms.
            val confirm = awaitMain { deleter.supportFragmentManager.fragments.filterIsInstance<InfoDialog>().firstOrNull()?.dialog as AlertDialog? }
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            awaitMain { deleter.isFinishing.takeIf { it } }
            assertEquals(Activity.RESULT_OK, shadowOf(deleter).resultCode)
            assertEquals(null, storedSeed())
        } finally {
            // Runs whether or not the delete was reached. The seed replaces the entry in place if
            // the id is still present, or is appended if it was deleted, in which case it ends up
            // last in the array.
            val i = stored.indexOfFirst { it.asJsonObject.get("id").asLong == 9002L }
            if (i >= 0) stored.set(i, seed) else stored.add(seed)
        }
    }
}
