/*
 * Tests the deal-of-the-day screen through its view model. Opened the way the channel list opens
 * sale 302, its add to cart starts CartActivity and puts the selected variant's option into the
 * cart. Opened with an option id the deal does not hold, add to cart leaves loading off and starts
 * nothing.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitFirst
import ch.mitaza.android.awaitMain
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.presentation.cart.view.CartActivity
import ch.mitaza.android.presentation.dealproduct.viewmodel.DotdViewModel
import ch.mitaza.android.presentation.goToSaleIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class DotdActivityTest {


    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun channelsDealOfTheDayOpensAndItsAddToCartFillsTheBackendsCart() {
        // the channel list opens sale 302 (the espresso machine deal) with this intent
        val intent = goToSaleIntent(app, SaleType.DEAL_OF_THE_DAY, "1", null, 302L)
        val activity = Robolectric.buildActivity(DotdActivity::class.java, intent).setup().get()
        // Gets DotdViewModel from the activity's ViewModel store.
        val viewModel = ViewModelProvider(activity)[DotdViewModel::class.java]
        // Waits for the first deal data emitted.
        val shown = viewModel.data.awaitFirst()
        assertEquals("Kochwerk Espresso Machine", shown.title)
        // Exactly one variant, 3021, is preselected.
        assertEquals(listOf(3021L), shown.variants.filter { it.isSelected }.map { it.id })

        viewModel.addToCart(activity)
        val started = awaitMain { shadowOf(activity).nextStartedActivity }
        assertEquals(CartActivity::class.java.name, started.component!!.className)
        val cart = MyAppBase.getInstance().applicationComponent.provideCartInteractor().getCart().test()
        // Waits until the latest cart emission holds a single item.
        val item = awaitMain { cart.values().lastOrNull()?.items?.singleOrNull() }
        // Product 3021 with its option 30211.
        assertEquals(3021L to 30211L, item.productId to item.optionId)
    }

    @Test
    fun addToCartOfAnOptionTheDealNoLongerHoldsDoesNotCrashTheScreen() {
        // a link to the deal's espresso machine with an option id it no longer has
        val intent = DotdActivity.buildIntent(app, "1", null, 302L, 3021L, 99999L)
        val activity = Robolectric.buildActivity(DotdActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity)[DotdViewModel::class.java]
        viewModel.data.awaitFirst()

        viewModel.addToCart(activity)

        // Read right after the call: loading must be off and no screen may have been started.
        assertFalse(viewModel.showLoading.value)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
