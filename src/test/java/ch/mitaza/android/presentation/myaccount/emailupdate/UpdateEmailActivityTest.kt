/*
 * Goes from the profile tab's email entry to the email update screen, types a new address and
 * validates it, then checks both the backend's user u1 and the app's locally kept email. The
 * user's original address is written back in finally.
 */
package ch.mitaza.android.presentation.myaccount.emailupdate

import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.clickCompose
import ch.mitaza.android.composeNode
import ch.mitaza.android.composeTextFields
import ch.mitaza.android.presentation.myaccount.emailupdate.view.UpdateEmailActivity
import ch.mitaza.android.presentation.myaccount.main.MyAccountActivity
import ch.mitaza.android.signInAsAnna
import ch.mitaza.android.typeText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The qualifiers give the Compose screens a fixed phone-sized configuration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class, qualifiers = "w411dp-h891dp")
class UpdateEmailActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun theProfilesEmailEntryGivesAnnaTheNewAddress() {
        // The store's own JSON object for u1, read after the update and written back in finally.
        val anna = TestMyApp.backend.store.users.getValue("u1")
        try {
            signInAsAnna()
            val account = Robolectric.buildActivity(
                MyAccountActivity::class.java, MyAccountActivity.buildIntent(app, MyAccountActivity.Tab.TAB_PROFILE)
            ).setup().get()
            // The profile showing the user's email marks it as loaded before the entry is clicked.
            awaitMain { composeNode("anna@shop.example") }

            clickCompose(app.getString(R.string.change_your_address_title))
            val started = shadowOf(account).nextStartedActivity
            assertEquals(UpdateEmailActivity::class.java.name, started.component?.className)

            val screen = Robolectric.buildActivity(UpdateEmailActivity::class.java, started).setup().get()
            // The first Compose text field on the update screen is the new address field here.
            awaitMain { composeTextFields().firstOrNull() }.typeText("anna.new@shop.example")
            clickCompose(app.getString(R.string.btn_validate))

            awaitMain { screen.isFinishing.takeIf { it } }
            assertEquals("anna.new@shop.example", anna.get("email").asString)
            // Both the backend's record and the email the app keeps for the signed-in user must
            // change.
            assertEquals("anna.new@shop.example", app.applicationComponent.provideUserInteractor().getUserEmail())
        } finally {
            // Runs even when an assertion fails, so other tests see the original address.
            anna.addProperty("email", "anna@shop.example")
        }
    }
}
