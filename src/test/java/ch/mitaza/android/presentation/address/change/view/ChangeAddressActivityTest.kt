package ch.mitaza.android.presentation.address.change.view

import ch.mitaza.android.signInAsAnna
import android.app.Activity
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
    private val graph get() = MyAppBase.getInstance().applicationComponent

    @Test
    fun aNewAccountAddressIsSavedAndListed() {
        signInAsAnna()

        val intent = ChangeAddressActivity.buildIntent(app, AddressType.ACCOUNT, true)
        val screen = Robolectric.buildActivity(ChangeAddressActivity::class.java, intent).setup().get()
        val street = "Marktgasse ${System.nanoTime() % 1000}"
        screen.findViewById<AddressView>(R.id.address_view).setAddress(
            AddressDisplayData(
                firstName = "Anna", lastName = "Muster", streetAddress = street,
                postalCode = "3011", city = "Bern", phoneNumber = "+41790000000",
            ),
            false, true, null,
        )
        screen.findViewById<Button>(R.id.btn_ok).performClick()

        awaitMain { screen.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val listed = graph.provideAccountAddressInteractor().addresses.test()
        val addresses = awaitMain { listed.values().firstOrNull() }
        val saved = addresses.single { it.streetAddress == street }
        assertEquals("3011", saved.postcode)
        assertEquals("Bern", saved.city)
    }
}
