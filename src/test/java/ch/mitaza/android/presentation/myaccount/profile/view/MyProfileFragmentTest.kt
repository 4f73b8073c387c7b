/*
 * Opens the profile tab, goes through its personal data entry to the personal data screen, changes
 * the first name, and confirms with OK. The test then checks in the backend store that the first
 * name changed and the last name was kept. Both screens are Compose, so the test finds nodes by
 * text, and the finally block puts the original first name back.
 */
package ch.mitaza.android.presentation.myaccount.profile.view

import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.clickCompose
import ch.mitaza.android.composeNode
import ch.mitaza.android.composeTextFields
import ch.mitaza.android.presentation.myaccount.main.MyAccountActivity
import ch.mitaza.android.presentation.myaccount.personaldata.view.PersonalDataActivity
import ch.mitaza.android.settle
import ch.mitaza.android.signInAsAnna
import ch.mitaza.android.typeText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class, qualifiers = "w411dp-h891dp")
class MyProfileFragmentTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun theProfileShowsTheUserAndItsPersonalDataEntrySavesANewName() {
        // Held outside the try so finally can restore the first name whatever fails.
        val anna = TestMyApp.backend.store.users.getValue("u1")
        try {
            signInAsAnna()
            val account = Robolectric.buildActivity(
                MyAccountActivity::class.java, MyAccountActivity.buildIntent(app, MyAccountActivity.Tab.TAB_PROFILE)
            ).setup().get()
            // The user's e-mail appearing in the Compose tree shows that the profile content has
            // rendered.
            awaitMain { composeNode("anna@shop.example") }

            clickCompose(app.getString(R.string.my_personal_data_label))
            // The started intent must target PersonalDataActivity; the activity is then built from
            // that same intent.
            val started = shadowOf(account).nextStartedActivity
            assertEquals(PersonalDataActivity::class.java.name, started.component?.className)

            val screen = Robolectric.buildActivity(PersonalDataActivity::class.java, started).setup().get()
            settle(500)
            // Picks the text field whose editable text is the current first name; nodes without
            // EditableText give null through getOrElseNullable and are skipped.
            val firstName = awaitMain { composeTextFields().firstOrNull { it.config.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.EditableText) { null }?.text == "Anna" } }
            firstName.typeText("Annette")
            clickCompose(app.getString(R.string.ok))

            // The screen finishing after OK is taken as the save being done; takeIf turns false
            // into null, which keeps the wait going.
            awaitMain { screen.isFinishing.takeIf { it } }
            // Read from the store's user record, so this checks what was saved, not what is
            // displayed.
            assertEquals("Annette", anna.get("firstname").asString)
            assertEquals("Muster", anna.get("lastname").asString)
        } finally {
            anna.addProperty("firstname", "Anna")
        }
    }
}
