/*
 * Runs the product screen under Robolectric against the test app's backend. Each test builds
 * ProductActivity from an intent and records the view model's screen states with a TestObserver.
 * It waits for the first state, then calls the view model as the size sheet, quantity sheet, age
 * dialog and share button would. Results are read from the intents the activity started, or from
 * the backend's cart through the application graph's cart interactor. addToCart bundles the cart
 * check: the cart screen must start first, and only then is the cart read.
 */
package ch.mitaza.android.presentation.dealproduct.view

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.networking.models.cart.CartItemNM
import ch.mitaza.android.presentation.cart.view.CartActivity
import ch.mitaza.android.util.StringUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class ProductActivityTest {


    /**
     * Typed as TestMyApp; it builds the intents and resolves strings in the assertions.
     */
    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    /**
     * Fills only the product id among the trailing buildIntent arguments and leaves the rest null
     * or 0.
     */
    private fun open(productId: Long): ProductActivity {
        // as a deep link to a product opens it
        val intent = ProductActivity.buildIntent(app, null, null, 0L, productId, 0L, null)
        // setup() takes the activity through create, start and resume, so its view model is
        // already loading when the test subscribes.
        return Robolectric.buildActivity(ProductActivity::class.java, intent).setup().get()
    }

    /** Adds what the page holds; the cart screen opens and the backend's cart holds the one item. */
    private fun addToCart(activity: ProductActivity): CartItemNM {
        activity.viewModel.addToCart(activity)
        // A started CartActivity shows that the add went through, so the cart is read only after
        // this point.
        val started = awaitMain { shadowOf(activity).nextStartedActivity }
        assertEquals(CartActivity::class.java.name, started.component!!.className)
        // test() subscribes and keeps every cart emission; lastOrNull below takes the newest one.
        val cart = MyAppBase.getInstance().applicationComponent.provideCartInteractor().getCart().test()
        // singleOrNull gives null while the cart is empty or holds more than one item, so this
        // returns only with exactly one item.
        return awaitMain { cart.values().lastOrNull()?.items?.singleOrNull() }
    }

    @Test
    fun showsTheBackendsProductAndAddsItToTheBackendsCart() {
        // product 2011: sizes S (4 left), M (2 left), L (sold out)
        val intent = ProductActivity.buildIntent(app, null, null, 2011L)
        val activity = Robolectric.buildActivity(ProductActivity::class.java, intent).setup().get()
        // The observer keeps all emissions, so later states can be read with last() and the first
        // loaded one with firstOrNull().
        val screen = activity.viewModel.getData().test()
        val shown = awaitMain { screen.values().firstOrNull() }
        assertEquals("Gletscher Down Jacket", shown.title)

        activity.viewModel.addToCart(activity)
        val started = awaitMain { shadowOf(activity).nextStartedActivity }
        assertEquals(CartActivity::class.java.name, started.component!!.className)

        val cart = MyAppBase.getInstance().applicationComponent.provideCartInteractor().getCart().test()
        val item = awaitMain { cart.values().lastOrNull()?.items?.singleOrNull() }
        assertEquals(2011L, item.productId)
        // No size was chosen, so the asserted option id is the default selection's.
        assertEquals(20111L, item.optionId)
    }

    @Test
    fun chosenSizeAndQuantityAreWhatGoesToTheCart() {
        val activity = open(2011L)
        val screen = activity.viewModel.getData().test()
        val shown = awaitMain { screen.values().firstOrNull() }
        // Variant titles arrive in the backend's order, which fixes index 1 as M for the selection
        // below.
        assertEquals(listOf("S", "M", "L"), shown.variants.map { it.title })

        // the size sheet gives the row's index, the quantity sheet the quantity
        activity.viewModel.onVariantSelected(1)
        // The block stays null until the single selected variant is M, so the quantity is set on a
        // state where M is already chosen.
        awaitMain { screen.values().lastOrNull()?.variants?.singleOrNull { it.isSelected }?.takeIf { it.title == "M" } }
        activity.viewModel.setQuantity(2)

        val item = addToCart(activity)
        // Index 1 picks M, so the expected option becomes 20112 instead of the default 20111, with
        // quantity 2.
        assertEquals(Triple(2011L, 20112L, 2), Triple(item.productId, item.optionId, item.qty))
    }

    @Test
    fun tierPriceOfTheChosenQuantityIsShownAndCharged() {
        // socks 2013: CHF 12 each, 10 each from 3, 8.50 each from 6
        val activity = open(2013L)
        val screen = activity.viewModel.getData().test()
        awaitMain { screen.values().firstOrNull() }

        // Quantity 3 reaches the first tier, so the unit price drops from 12 to 10.
        activity.viewModel.setQuantity(3)
        // This is read without awaitMain, so the test expects the repriced state to be emitted by
        // the time setQuantity returns.
        val shown = screen.values().last()
        // The expected text comes from the same formatter, so the currency format is not
        // hard-coded here.
        assertEquals(StringUtils.formatPrice(10.0), shown.price.asString(app))
        // Exactly one tier cell is selected, the one starting at 3.
        assertEquals(listOf(3), shown.priceTierCells!!.filter { it.isSelected }.map { it.qty })

        val item = addToCart(activity)
        // The cart item's price is a Float, hence 10.0f. The quantity and the tier price are
        // compared as one pair.
        assertEquals(3 to 10.0f, item.qty to item.product!!.price)
    }

    @Test
    fun ageRestrictedProductAsksFirstAndConfirmingShowsIt() {
        // grappa 3013 is sold to adults only
        val activity = open(3013L)
        val screen = activity.viewModel.getData().test()
        // The very first state already carries the flag, before anything else happens on the
        // screen.
        assertTrue(awaitMain { screen.values().firstOrNull() }.isAgeConfirmationRequired)

        // what the age dialog's confirm button calls
        activity.viewModel.onOver18Confirmed()
        // takeIf keeps the block null until a state without the flag arrives; assertFalse then
        // checks that state.
        assertFalse(awaitMain { screen.values().last().takeIf { !it.isAgeConfirmationRequired } }.isAgeConfirmationRequired)
        // Confirming leaves the activity running.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun shareSendsTheProductsWebAddress() {
        val activity = open(2011L)
        val screen = activity.viewModel.getData().test()
        awaitMain { screen.values().firstOrNull() }

        // The activity starts a chooser that wraps the actual send intent.
        activity.onShareClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the SEND intent in EXTRA_INTENT; !! fails the test if it is absent.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val url = share.getStringExtra(Intent.EXTRA_TEXT)!!
        // The URL is passed as the failure message, so a mismatch shows the whole shared link.
        assertTrue(url, url.contains("/en/") && url.endsWith("p/2011?utm_medium=referral&utm_source=app_share&utm_campaign=Android"))
    }
}
