/*
 * Opens the information screen at the screen size given in the Config qualifiers. It clicks each
 * Compose row by its label text, one after another, and checks which activity each click started.
 * Each row is checked against the intent that its own click produced, because reading that intent
 * also removes it.
 */
package ch.mitaza.android.presentation.information

import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.clickCompose
import ch.mitaza.android.settle
import ch.mitaza.android.brand.presentation.BrandsActivity
import ch.mitaza.android.presentation.ConsentActivity
import ch.mitaza.android.presentation.information.license.LicenseActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class, qualifiers = "w411dp-h891dp")
class InformationActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun eachRowStartsItsScreen() {
        val screen = Robolectric.buildActivity(InformationActivity::class.java, InformationActivity.buildIntent(app)).setup().get()
        // Lets the Compose content settle before the first click looks up a label.
        settle(100)
        // Two labels lead to InformationWebViewActivity, so only the class is compared here, not
        // the page it opens.
        for ((label, target) in listOf(
            R.string.how_it_works_button_label to InformationWebViewActivity::class.java,
            R.string.confidentiality_button_label to AboutAndTermsActivity::class.java,
            R.string.impressum to InformationWebViewActivity::class.java,
            R.string.user_consent to ConsentActivity::class.java,
            R.string.legal_terms_button_label to LicenseActivity::class.java,
            R.string.our_brands_button_label to BrandsActivity::class.java,
        )) {
            // The node is found by the string resource's text, so this follows the app's current
            // language.
            clickCompose(app.getString(label))
            // nextStartedActivity removes the intent it returns, so each pass sees only its own
            // click's intent, or null if nothing started.
            val started = shadowOf(screen).nextStartedActivity
            // The label is the failure message, so a failing row names itself.
            assertEquals(app.getString(label), target.name, started?.component?.className)
        }
    }
}
