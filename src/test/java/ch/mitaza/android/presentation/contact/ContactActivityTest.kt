/*
 * Tests the contact form end to end for the signed-in test user: the subject dropdown, the phone
 * number in a classic EditText, the message in a Compose text field, and sending. It checks the
 * message the backend stored, and in finally it trims the store's message list back to its earlier
 * size.
 */
package ch.mitaza.android.presentation.contact

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.clickCompose
import ch.mitaza.android.composeNodes
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import ch.mitaza.android.composeTextFields
import ch.mitaza.android.presentation.contact.view.ContactActivity
import ch.mitaza.android.settle
import ch.mitaza.android.signInAsAnna
import ch.mitaza.stub.backend.str
import ch.mitaza.android.typeText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class, qualifiers = "w411dp-h891dp")
class ContactActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()
    private val store get() = TestMyApp.backend.store

    /**
     * Collects every EditText in the view tree, depth-first.
     */
    private fun View.editTexts(): List<EditText> = when (this) {
        is EditText -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).editTexts() }
        else -> emptyList()
    }

    /**
     * The first non-empty editable text among the semantics nodes; before the other fields are
     * filled, that is the subject.
     */
    private fun subjectShown() = composeNodes().firstNotNullOfOrNull { it.config.getOrElseNullable(SemanticsProperties.EditableText) { null }?.text?.takeIf { t -> t.isNotEmpty() } }

    @Test
    fun annaPicksASubjectFillsTheFormAndTheBackendGetsHerMessage() {
        signInAsAnna()
        // The message count before sending, used both for the check and for the cleanup.
        val before = store.contactMessages.size
        try {
            // as the drawer's contact entry starts it
            val screen = Robolectric.buildActivity(ContactActivity::class.java, ContactActivity.buildIntent(app)).setup().get()
            settle(500)
            // the first subject of the reference data ("My order") comes preselected; pick one that needs no order
            awaitMain { subjectShown().takeIf { it == "My order" } }
            // Matches a description list whose only entry is Dropdown menu, then runs that node's
            // click action.
            awaitMain { composeNodes().firstOrNull { it.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null } == listOf("Dropdown menu") } }
                .config[SemanticsActions.OnClick].action!!.invoke()
            settle(200)
            clickCompose("My account")
            awaitMain { subjectShown().takeIf { it == "My account" } }

            // The first classic EditText in the window takes the phone number.
            awaitMain { screen.window.decorView.editTexts().firstOrNull() }.setText("+41 44 668 18 00")
            settle(100)
            // The last Compose text field takes the message.
            awaitMain { composeTextFields().lastOrNull() }.typeText("Where is my invoice?")
            clickCompose(app.getString(R.string.send_btn_label))

            // Sending ends with the screen finishing.
            awaitMain { screen.isFinishing.takeIf { it } }
            val sent = store.contactMessages.last()
            assertEquals(before + 1, store.contactMessages.size)
            assertEquals("My account", sent.str("subject"))
            // startsWith, because the stored message may carry more text after what was typed.
            assertTrue(sent.str("message")!!.startsWith("Where is my invoice?"))
            assertEquals("u1", sent.str("userId"))
        } finally {
            // Removes from the end only the messages this test added, so the store's count is back
            // to where it started.
            while (store.contactMessages.size > before) store.contactMessages.removeAt(store.contactMessages.lastIndex)
        }
    }
}
