/*
 * Drives two link-opened single-channel screens in Robolectric and checks what they show. The city
 * test builds the link endpoint's intent, checks that it targets CityActivity, then waits for the
 * deal list and the toolbar title. The embedded test follows a browsable web link one hop at a
 * time, building each screen from the intent the previous one started: the manifest's handler, the
 * link endpoint, then EmbeddedActivity. Each awaitMain block returns null, through takeIf or a
 * safe cast, until its condition holds, and the test then uses the non-null result.
 */
package ch.mitaza.android.presentation.channel.singlechannel

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.layOut
import ch.mitaza.android.presentation.ConsentActivity
import ch.mitaza.android.presentation.deeplink.entrypoint.data.DeepLinksData
import ch.mitaza.android.presentation.deeplink.entrypoint.view.DeepLinksEndpointActivity
import ch.mitaza.android.rowWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The single-channel screens links open: a city's deals (CityActivity), an embedded channel's page (EmbeddedActivity). */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class SingleChannelActivitiesTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    /**
     * Uses the text of the first TextView among the toolbar's direct children and falls back to
     * the toolbar's own title property, so it is null only if neither is there.
     */
    private fun Toolbar.title(): String? = (0 until childCount).map { getChildAt(it) }
        .filterIsInstance<android.widget.TextView>().firstOrNull()?.text?.toString() ?: title?.toString()

    @Test
    fun aCityLinkOpensTheCitysDeals() {
        // what the link endpoint builds for a city whose channel is not in the navigation
        val intent = DeepLinksData.toIntent(app, DeepLinksData.ActivityData.buildCityActivity("geneva", null, null), true)
        assertEquals(CityActivity::class.java.name, intent.component!!.className)
        val city = Robolectric.buildActivity(CityActivity::class.java, intent).setup().get()
        // Lays the screen out on each pass so the list binds its rows; the block stays null until
        // the Geneva deal row exists.
        val list = awaitMain {
            city.layOut()
            city.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.rowWithText("Lake dinner in Geneva") != null }
        }
        // The Zürich deal must be absent, so the list is narrowed to the linked city.
        assertNull(list.rowWithText("Spa day in Zürich"))
        // The link says geneva, but the title must read the city's display name.
        awaitMain { city.findViewById<Toolbar>(R.id.toolbar).title()?.takeIf { it == "Genève" } }
    }

    @Test
    fun anEmbeddedChannelLinkLandsOnItsPage() {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mitaza.ch/en/magazine/stories")).addCategory(Intent.CATEGORY_BROWSABLE)
        // The package manager picks the activity the manifest registers for the browsable link,
        // and !! fails the test if none is registered.
        val target = app.packageManager.resolveActivity(view, 0)!!.activityInfo
        val consent = Robolectric.buildActivity(ConsentActivity::class.java, view.setClassName(app, target.name)).setup().get()
        // Stays null until the consent screen starts its next screen, which the test then builds
        // as the link endpoint.
        val endpointIntent = awaitMain { shadowOf(consent).nextStartedActivity }
        val endpoint = Robolectric.buildActivity(DeepLinksEndpointActivity::class.java, endpointIntent).setup().get()
        val started = awaitMain { shadowOf(endpoint).nextStartedActivity }
        assertEquals(EmbeddedActivity::class.java.name, started.component!!.className)

        val embedded = Robolectric.buildActivity(EmbeddedActivity::class.java, started).setup().get()
        // the sub-channel's page (its urlIframe) in the web view, its name as the title
        val page = awaitMain { embedded.findViewById<android.view.ViewGroup>(R.id.fragment_container).getChildAt(0) as? WebView }
        // The loaded URL's host differs from the link's, so the page comes from the channel's data
        // and not from the link itself.
        assertEquals("https://www.shop.example/en/magazine/stories", shadowOf(page).lastLoadedUrl)
        assertEquals("Stories", embedded.findViewById<Toolbar>(R.id.toolbar).title())
    }
}
