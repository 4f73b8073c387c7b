package ch.mitaza.android.presentation.cart.view

import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitFirst
import ch.mitaza.android.awaitMain
import ch.mitaza.android.clickCompose
import ch.mitaza.android.composeNode
import ch.mitaza.android.clickComposeDescribed
import ch.mitaza.android.settle
import ch.mitaza.android.emptyTheCart
import ch.mitaza.android.presentation.checkout.confirmation.view.CheckoutConfirmationActivity
import ch.mitaza.android.signInAsAnna
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class, qualifiers = "w411dp-h891dp")
class CartActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()
    private val cart get() = MyAppBase.getInstance().applicationComponent.provideCartInteractor()

    /**
     * Anna (her cart outlives sessions: emptied first) with two pairs of city sneakers (2022, size 39,
     * at most 5 a sale) added through the app. An item without an option (socks, 2013) cannot open
     * the quantity picker: the cart gives it Integer.MAX_VALUE as its maximum, a list the picker
     * cannot build.
     */
    @Before
    fun annaWithSocks() {
        signInAsAnna()
        emptyTheCart()
        cart.addToCart(2022L, -1L, 20221L, 2).awaitFirst()
    }

    private fun openCart(): CartActivity =
        Robolectric.buildActivity(CartActivity::class.java, CartActivity.buildIntent(app)).setup().get()

    /** Runs frames until [done] holds. */
    private fun frames(done: () -> Boolean) = awaitMain { done().takeIf { it } }

    private fun shown(text: String) = composeNode(text) != null

    @Test
    fun rowsFollowQuantityChangeAndRemovalInTheScreen() {
        openCart()
        val title = "Fleetfoot City Sneaker"
        frames { shown(title) }

        // the row's quantity selector (the hidden picker's rows are composed too, after it)
        clickCompose("2")
        settle(500)
        clickCompose("3")
        frames { cart.cart.awaitFirst().totalItems == 3 && shown("3") }

        clickComposeDescribed("menu")
        clickCompose("Löschen")
        frames { shown(app.getString(R.string.cart_empty_view_title)) }
        assertEquals(0, cart.cart.awaitFirst().totalItems)
    }

    @Test
    fun goToCheckoutOpensTheConfirmation() {
        val screen = openCart()
        frames { shown("Fleetfoot City Sneaker") }

        clickCompose(app.getString(R.string.cart_go_to_checkout_button_label).uppercase())

        val started = awaitMain { shadowOf(screen).nextStartedActivity }
        assertEquals(CheckoutConfirmationActivity::class.java.name, started.component!!.className)
    }
}
