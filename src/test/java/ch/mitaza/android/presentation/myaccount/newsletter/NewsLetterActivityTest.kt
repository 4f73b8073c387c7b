/*
 * Follows the profile tab's newsletter entry into the newsletter screen and checks that its web
 * view loads the backend's newsletter page, fetching that URL to check the page body.
 */
package ch.mitaza.android.presentation.myaccount.newsletter

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.clickCompose
import ch.mitaza.android.composeNode
import ch.mitaza.android.presentation.myaccount.main.MyAccountActivity
import ch.mitaza.android.presentation.myaccount.newsletter.view.NewsLetterActivity
import ch.mitaza.android.signInAsAnna
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

/**
 * The qualifiers give the Compose profile screen a fixed phone-sized configuration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class, qualifiers = "w411dp-h891dp")
class NewsLetterActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    /**
     * WebView is itself a ViewGroup, so it is matched before the group branch; the first one in
     * depth-first order is returned.
     */
    private fun View.webView(): WebView? = when (this) {
        is WebView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).webView() }
        else -> null
    }

    @Test
    fun theProfilesNewsletterEntryShowsTheUsersNewsletterPage() {
        signInAsAnna()
        val account = Robolectric.buildActivity(
            MyAccountActivity::class.java, MyAccountActivity.buildIntent(app, MyAccountActivity.Tab.TAB_PROFILE)
        ).setup().get()
        // The profile showing the user's email marks it as loaded before the entry is clicked.
        awaitMain { composeNode("anna@shop.example") }

        clickCompose(app.getString(R.string.newsletter))
        val started = shadowOf(account).nextStartedActivity
        assertEquals(NewsLetterActivity::class.java.name, started.component?.className)

        val screen = Robolectric.buildActivity(NewsLetterActivity::class.java, started).setup().get()
        // Waits until the screen's view tree holds a WebView.
        val web = awaitMain { screen.window.decorView.webView() }
        // The shadow records the last URL the view was asked to load; it stays null until a load
        // is requested.
        val url = awaitMain { shadowOf(web).lastLoadedUrl }
        // The expected URL is the backend's base URL with the page path appended directly.
        assertEquals(TestMyApp.backend.baseUrl + "v1/pages/newsletter", url)
        // Fetching that URL from the test backend must give a page with the Newsletter heading.
        assertTrue(URL(url).readText().contains("<h1>Newsletter</h1>"))
    }
}
