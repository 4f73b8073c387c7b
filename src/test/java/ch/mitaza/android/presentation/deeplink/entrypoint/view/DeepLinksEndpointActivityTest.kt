/*
 * Runs links end to end. open() resolves a browsable VIEW intent through the package manager and
 * asserts that the intent lands on ConsentActivity. It runs that activity to obtain the endpoint's
 * intent, then runs the endpoint and collects every intent it started. The tests compare the list
 * of component class names with the extras each target reads. The links cover products, sales,
 * channels, the cart, search, brands, information pages, notifications, the app's own scheme, and
 * a website link that no pattern matches and that goes to a browser.
 */
package ch.mitaza.android.presentation.deeplink.entrypoint.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.brand.presentation.BrandsActivity
import ch.mitaza.android.presentation.ConsentActivity
import ch.mitaza.android.presentation.cart.view.CartActivity
import ch.mitaza.android.presentation.collection.presentation.view.CollectionActivity
import ch.mitaza.android.presentation.dealproduct.view.ProductActivity
import ch.mitaza.android.presentation.information.InformationActivity
import ch.mitaza.android.presentation.information.InformationWebViewActivity
import ch.mitaza.android.presentation.main.data.DeepLinkAction
import ch.mitaza.android.presentation.main.view.MainActivity
import ch.mitaza.android.search.presentation.view.SearchV2Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Links as Android delivers them: a VIEW intent resolved by the manifest's filters to the launcher
 * (ConsentActivity), which hands it to DeepLinksEndpointActivity; the endpoint's started screens
 * are read back. Patterns and data come from the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class DeepLinksEndpointActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    /** The screens [link] opens, in stack order. */
    private fun open(link: String): List<Intent> {
        // Browsers send links with CATEGORY_BROWSABLE, and a filter matches only if it declares
        // every category of the intent, so this checks the manifest as a browser would reach it.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // The !! fails the test when no component in the manifest takes the link.
        val target = app.packageManager.resolveActivity(view, 0)!!.activityInfo
        // The link is the failure message, so the test that fails names the link.
        assertEquals(link, ConsentActivity::class.java.name, target.name)
        // setClassName turns the intent explicit on the resolved component, as the system would
        // deliver it.
        val consent = Robolectric.buildActivity(ConsentActivity::class.java, view.setClassName(app, target.name)).setup().get()
        val endpointIntent = awaitMain { shadowOf(consent).nextStartedActivity }
        assertEquals(DeepLinksEndpointActivity::class.java.name, endpointIntent.component!!.className)
        // The endpoint is built from the intent the consent screen started, not from a fresh one.
        val endpoint = Robolectric.buildActivity(DeepLinksEndpointActivity::class.java, endpointIntent).setup().get()
        // The first intent the endpoint started is awaited; the remaining ones are drained without
        // waiting.
        val last = awaitMain { shadowOf(endpoint).nextStartedActivity }
        // Robolectric hands the started intents back latest first
        return (listOf(last) + generateSequence { shadowOf(endpoint).nextStartedActivity }).reversed()
    }

    /**
     * className is null for intents without an explicit component.
     */
    private fun List<Intent>.screens() = map { it.component?.className }

    @Test
    fun linksOpenTheirScreensWithTheirData() {
        open("https://www.mitaza.ch/de/product/2011").let {
            assertEquals(MainActivity::class.java.name, it.screens().first())
            assertEquals(ProductActivity::class.java.name, it.screens().last())
            // The product id travels as a Long extra; 0 is only the default when it is missing.
            assertEquals(2011L, it.last().getLongExtra("product_id", 0))
        }
        open("https://www.mitaza.ch/de/sale/201").let {
            assertEquals(listOf(MainActivity::class.java.name, CollectionActivity::class.java.name), it.screens())
            // The sale's id is passed in the category_id extra.
            assertEquals(201L, it.last().getLongExtra("category_id", 0))
        }
        open("https://www.mitaza.ch/de/fashion").let {
            assertEquals(listOf(MainActivity::class.java.name), it.screens())
            // A channel link opens no screen over the main one and passes the channel id as a
            // String extra.
            assertEquals("2", it.single().getStringExtra("channel_id"))
        }
        // Only the top screen is checked for the cart link.
        assertEquals(CartActivity::class.java.name, open("https://www.mitaza.ch/de/cart").screens().last())
        open("https://www.mitaza.ch/de/search?q=jacket").let {
            assertEquals(listOf(MainActivity::class.java.name, SearchV2Activity::class.java.name), it.screens())
            // The q parameter becomes the search_query extra.
            assertEquals("jacket", it.last().getStringExtra("search_query"))
        }
        open("https://www.mitaza.ch/de/marke/nordwand").let {
            assertEquals(BrandsActivity::class.java.name, it.screens().last())
            assertEquals("nordwand", it.last().getStringExtra("brand_url_key"))
        }
        open("https://www.mitaza.ch/de/impressum").let {
            assertEquals(listOf(InformationActivity::class.java.name, InformationWebViewActivity::class.java.name), it.screens())
            // The web view screen gets a relative path, not the full website address.
            assertEquals("webview/impressum", it.last().getStringExtra("url"))
        }
        // the notification centre needs the customer's consent to Beamer, which the consent
        // stand-in never gives: the link opens the main screen asking for consent
        open("https://www.mitaza.ch/de/notifications").single().let {
            assertEquals(MainActivity::class.java.name, it.component!!.className)
            // The action is an enum read back as a Serializable extra.
            assertEquals(DeepLinkAction.SHOW_CONSENT_POPUP, it.getSerializableExtra("deep_link_action"))
        }
        // the app's own scheme (payment pages returning) names no website page: the main screen
        assertEquals(listOf(MainActivity::class.java.name), open("ch.mitaza.android://payment/return").screens())
    }

    @Test
    fun aWebsiteLinkNoPatternKnowsGoesToTheBrowser() {
        // The package manager needs applicationInfo set before it can return this activity.
        val browser = ActivityInfo().apply {
            packageName = "org.example.browser"; name = "org.example.browser.Browser"
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.browser" }
        }
        // This browser is the only handler registered for the bare https VIEW intent.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://")), ResolveInfo().apply { activityInfo = browser })
        // single() fails if the endpoint also started the main screen; only the browser may start.
        val started = open("https://www.mitaza.ch/de/karriere").single()
        assertEquals(browser.name, started.component!!.className)
        // The browser receives the original link unchanged as its data.
        assertEquals("https://www.mitaza.ch/de/karriere", started.dataString)
    }
}
