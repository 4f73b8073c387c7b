/*
 * Checks two information screens after they load. AboutAndTermsActivity, opened through its
 * privacy intent, must show the terms and privacy tabs, select the privacy tab and load the
 * website's privacy page into that tab's WebView. LicenseActivity must show the licenses asset
 * word for word. Both results are read from views after the screens have loaded.
 */
package ch.mitaza.android.presentation.information

import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.presentation.information.license.LicenseActivity
import ch.mitaza.android.settle
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class InformationScreensTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun privacyOpensOnItsTabShowingTheWebsitesPrivacyPage() {
        // buildIntentConfidentiality opens the screen preselected on the privacy tab rather than
        // on the first tab.
        val screen = Robolectric.buildActivity(AboutAndTermsActivity::class.java, AboutAndTermsActivity.buildIntentConfidentiality(app)).setup().get()
        settle(300)
        val pager = screen.findViewById<ViewPager>(R.id.channels_view_pager)
        val tabs = screen.findViewById<TabLayout>(R.id.sliding_tabs)
        // Tab order is terms first and privacy second, and the privacy tab's position is checked
        // below.
        assertEquals(listOf(app.getString(R.string.agb_tab_label), app.getString(R.string.privacy_tab_label)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Position 1 is the privacy tab.
        assertEquals(1, pager.currentItem)
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, and
        // this fragment's root view is the WebView.
        val page = screen.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.channels_view_pager}:1")!!.view as WebView
        // The expected URL uses the app's own language, so the check holds in whatever language
        // the test app runs.
        val language = screen.applicationComponent.provideLanguageInteractor().getAppLanguage().language
        assertEquals("https://www.mitaza.ch/$language/webview/privacy", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun licensesShowTheTextOfTheAssets() {
        val screen = Robolectric.buildActivity(LicenseActivity::class.java, LicenseActivity.buildIntent(app)).setup().get()
        val text = screen.findViewById<TextView>(R.id.text_view)
        // Every line of the asset gets a trailing newline, so the expected text ends with one even
        // when the file does not.
        val expected = app.assets.open("licenses.txt").bufferedReader().readLines().joinToString("") { "$it\n" }
        // The text is filled in after loading, so the block stays null until it is non-empty.
        assertEquals(expected, awaitMain { text.text.toString().takeIf { it.isNotEmpty() } })
    }
}
