/*
 * Builds DeepLinkParser by hand. DeepLinkSchemaApi uses Retrofit on the test backend's base URL,
 * and every other collaborator comes from the application graph. screens() parses a link into
 * DeepLinksData and turns each listed activity into an Intent, so the tests check the screen stack
 * without starting any activity. The cases cover a known and an unknown product, a link no pattern
 * matches, the addOnce parameter, and the JSON built from a multiple add-to-cart URI.
 */
package ch.mitaza.android.presentation.deeplink.entrypoint.viewmodel

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.networking.api.DeepLinkSchemaApi
import ch.mitaza.android.presentation.cart.view.CartActivity
import ch.mitaza.android.presentation.deeplink.entrypoint.data.DeepLinksData
import ch.mitaza.android.presentation.dealproduct.view.ProductActivity
import ch.mitaza.android.presentation.main.view.MainActivity
import ch.mitaza.android.util.DataUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's parser from its graph's interactors and APIs; only the link patterns are read from the
 * backend stand-in's host, as the website host the app asks for them is not reachable here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class DeepLinkParserTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    /**
     * The Gson converter and the RxJava2 call adapter let DeepLinkSchemaApi return parsed Rx
     * types, as parseLink's toObservable() needs.
     */
    private val parser = MyAppBase.getInstance().applicationComponent.let { g ->
        DeepLinkParser(
            Retrofit.Builder().baseUrl(TestMyApp.backend.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(DeepLinkSchemaApi::class.java),
            g.provideChannelInteractor(), g.provideDataApi(), g.provideCartAndCheckoutApi(),
            g.provideUserInteractor(), g.provideLoginInteractor(), g.provideNotificationCenterInteractor(),
        )
    }

    private fun screens(link: String): List<Intent> {
        // toObservable() lets the TestObserver record both values and errors of the parse.
        val parsed = parser.parseLink(link).toObservable().test()
        // A parse error is thrown inside the block, so the test fails with the parser's own
        // exception instead of just never getting a value.
        val data: DeepLinksData = awaitMain { parsed.errors().firstOrNull()?.let { throw it }; parsed.values().firstOrNull() }
        return data.activities.map { DeepLinksData.toIntent(app, it, false) }
    }

    @Test
    fun productLinkOpensThatProductOverTheMainScreen() {
        val screens = screens("https://www.mitaza.ch/de/product/2011")
        assertEquals(MainActivity::class.java.name, screens.first().component!!.className)
        assertEquals(ProductActivity::class.java.name, screens.last().component!!.className)
        assertEquals(2011L, screens.last().getLongExtra("product_id", 0))
    }

    @Test
    fun linkOfAProductTheBackendDoesNotKnowStillEndsOnItsPage() {
        // An id the backend does not know still yields the product screen with that id, so the
        // parser does not need the product to exist.
        val screens = screens("https://www.mitaza.ch/de/product/999999")
        assertEquals(listOf(MainActivity::class.java.name, ProductActivity::class.java.name), screens.map { it.component!!.className })
        assertEquals(999999L, screens.last().getLongExtra("product_id", 0))
    }

    @Test
    fun linkMatchingNoPatternGivesNoScreens() {
        // the endpoint then hands the link to the browser
        assertTrue(screens("https://www.mitaza.ch/de/karriere").isEmpty())
    }

    @Test
    fun addOnceLinkPutsTheCartOverTheChannelsMainScreenOnly() {
        // The addOnce parameter adds the cart on top of the channel's main screen, with no product
        // screen between.
        val screens = screens("https://www.mitaza.ch/de/fashion?addOnce=2013")
        assertEquals(listOf(MainActivity::class.java.name, CartActivity::class.java.name), screens.map { it.component!!.className })
    }

    @Test
    fun multipleAddToCartLinkKeepsEachProductsQuantity() {
        // This works on the Uri alone, with no parser or backend involved.
        val json = DataUtils.multipleAddToCartUriToJson(
            android.net.Uri.parse("https://www.mitaza.ch/de/cart/add?products[2011][qty]=2&products[2013][qty]=1"))
        // Each products[id][qty] pair becomes a nested object keyed by product id, and the
        // quantity stays a string: products[2011][qty]=2 gives "2011":{"qty":"2"}.
        assertEquals("""{"products":{"2011":{"qty":"2"},"2013":{"qty":"1"}}}""", json.toString())
    }
}
