/*
 * Opens the travel/city deal screen with goToSaleIntent and follows the view model's addToCart to
 * its two outcomes. In the first, a deal bought as a gift reaches the backend's cart with the
 * receiver's name. In the second, a variant booked on a partner's site starts
 * AffiliateDealWebViewActivity instead of the cart; that activity is then built from the started
 * intent and its WebView's last loaded URL is checked. Both tests wait for the view model's first
 * data before calling it.
 */
package ch.mitaza.android.presentation.dealproduct.view

import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitFirst
import ch.mitaza.android.awaitMain
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.presentation.cart.view.CartActivity
import ch.mitaza.android.presentation.goToSaleIntent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class TravelCityDealActivityTest {


    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun cityDealBoughtAsAGiftGoesToTheBackendsCartWithTheRecipient() {
        // the city channel opens sale 401 (spa day, may be bought as a gift) with this intent
        val intent = goToSaleIntent(app, SaleType.CITY, null, "4", 401L)
        val activity = Robolectric.buildActivity(TravelCityDealActivity::class.java, intent).setup().get()
        // Takes the first emitted deal data; the checks and the variant lookup below depend on it
        // being loaded.
        val shown = activity.viewModel.data.awaitFirst()
        assertEquals("Spa day in Zürich", shown.title)

        // The receiver is set before addToCart, so the item sent to the cart carries it.
        activity.viewModel.onReceiverChanged("Ben")
        activity.viewModel.addToCart(activity)
        val started = awaitMain { shadowOf(activity).nextStartedActivity }
        assertEquals(CartActivity::class.java.name, started.component!!.className)
        val cart = MyAppBase.getInstance().applicationComponent.provideCartInteractor().getCart().test()
        val item = awaitMain { cart.values().lastOrNull()?.items?.singleOrNull() }
        // Product id and gift receiver are compared as one pair.
        assertEquals(4011L to "Ben", item.productId to item.giftReceiverName)
    }

    @Test
    fun partnersTravelDealOpensThePartnersPageInsteadOfTheCart() {
        // sale 501: 5011 is sold here, 5012 is booked on a partner's site
        val intent = goToSaleIntent(app, SaleType.TRAVEL, null, "5", 501L)
        val activity = Robolectric.buildActivity(TravelCityDealActivity::class.java, intent).setup().get()
        val shown = activity.viewModel.data.awaitFirst()
        // single throws unless exactly one variant has id 5012, so a changed fixture fails here
        // rather than later.
        activity.viewModel.onVariantSelected(shown.variants.single { it.id == 5012L })
        activity.viewModel.addToCart(activity)

        val started = awaitMain { shadowOf(activity).nextStartedActivity }
        // For this variant the cart screen is never started.
        assertEquals(AffiliateDealWebViewActivity::class.java.name, started.component!!.className)
        // The activity is built from the very intent that was started, so the extras it reads are
        // the ones the deal screen put in.
        val partner = Robolectric.buildActivity(AffiliateDealWebViewActivity::class.java, started).setup().get()
        // The Robolectric WebView shadow records the last URL passed to it, so no page is actually
        // fetched.
        val page = shadowOf(partner.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        assertEquals("https://travel-partner.example/deals/lugano-ceresio", page)
    }
}
