/*
 * Checks two paths of server error text. ErrorTranslation falls back to the server's own message
 * when it meets an error code the app has no text for. showDialogWithLinks shows a message in an
 * InfoDialog and turns an email address in it into a link. Both tests run on Robolectric with the
 * test application.
 */
package ch.mitaza.android.presentation

import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.networking.ErrorTranslation
import ch.mitaza.android.networking.models.ErrorNM
import ch.mitaza.android.presentation.settings.SettingsActivity
import ch.mitaza.android.util.showDialogWithLinks
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How the server's error messages reach the user: the cart's error texts and the screens' error dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class ErrorMessagesTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun aCodeTheAppHasNoTextForShowsTheServersMessage() {
        // Gson builds the ErrorNM straight from JSON; its code has no text in the app, so asString
        // is expected to return the server message paired with it.
        val error = Gson().fromJson("""{"errorCodes":["zz_9_unknown"],"errorMessages":["The basket is locked"]}""", ErrorNM::class.java)
        assertEquals("The basket is locked", ErrorTranslation.createFor(error).message.asString(app))
    }

    @Test
    fun anEmailAddressInAGenericErrorIsALink() {
        // The dialog needs a host's fragment manager, so a SettingsActivity is set up first.
        val screen = Robolectric.buildActivity(SettingsActivity::class.java, SettingsActivity.buildIntent(app)).setup().get()
        // as MitaZaActivity shows a generic error's server message
        showDialogWithLinks("Write to help@shop.example", app.getString(R.string.ok_button_label), screen.supportFragmentManager, null, null)
        // The dialog fragment is committed through the fragment manager and appears later, so
        // awaitMain polls until its text view exists.
        val text = awaitMain { screen.supportFragmentManager.fragments.filterIsInstance<InfoDialog>().firstOrNull()?.dialog?.findViewById<TextView>(R.id.text3) }.text
        assertEquals("Write to help@shop.example", text.toString())
        // Any URLSpan in the text shows that the address was turned into a link; the span's target
        // is not checked.
        assertTrue((text as Spanned).getSpans(0, text.length, URLSpan::class.java).isNotEmpty())
    }
}
