package ch.mitaza.android.presentation.cart.viewmodel

import ch.mitaza.android.signInAsAnna
import android.app.Activity
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.settle
import ch.mitaza.android.presentation.cart.data.CartCategoryItem
import ch.mitaza.android.presentation.cart.data.CartDisplayData
import ch.mitaza.android.presentation.checkout.confirmation.view.CheckoutConfirmationActivity
import ch.mitaza.android.util.StringUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The cart screen's model as CartActivity makes it (CartViewModelFactory over MyApp's graph). The
 * screen itself (Compose) does not start under the tests: the test classpath lacks
 * androidx.collection 1.5's OrderedScatterSetKt.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class CartViewModelTest {

    private val graph get() = MyAppBase.getInstance().applicationComponent
    private lateinit var model: CartViewModel

    /**
     * Anna (her cart outlives sessions: emptied first) with two pairs of socks (2013, CHF 12), as
     * the cart screen opens it. A guest's cart does not load: the stand-in refuses v5/checkout
     * without login.
     */
    @Before
    fun annasCartOpened() {
        signInAsAnna()
        val cart = graph.provideCartInteractor()
        val refreshed = cart.refreshCart().test()
        awaitMain { refreshed.completions().takeIf { it > 0 } }
        val current = cart.cart.test()
        awaitMain { current.values().firstOrNull() }.items.forEach { item ->
            val removed = cart.removeFromCart(item.id).test()
            awaitMain<Any> { removed.values().firstOrNull() }
        }
        val added = cart.addToCart(2013L, null, 2).test()
        awaitMain { added.values().firstOrNull() }
        model = CartViewModelFactory(graph).create(CartViewModel::class.java)
        model.refreshDataWithTracking()
    }

    private fun CartDisplayData.items() = cartListItems.filterIsInstance<CartCategoryItem>().flatMap { it.items }

    @Test
    fun showsTheBackendsCartAndFollowsQuantityChangeAndRemoval() {
        val shown = model.displayData.test()
        val first = awaitMain { shown.values().lastOrNull()?.takeIf { it.total == 2 } }
        val served = graph.provideCartInteractor().cart.test()
        assertEquals(StringUtils.formatPrice(awaitMain { served.values().lastOrNull() }.total), first.totalPriceDiscounted)

        val item = first.items().single()
        model.changeQuantity(item, 3, 0)
        val changed = awaitMain { shown.values().lastOrNull()?.takeIf { it.total == 3 } }
        assertEquals(3, changed.items().single().quantity)
        assertEquals(StringUtils.formatPrice(awaitMain { served.values().lastOrNull()?.takeIf { it.totalItems == 3 } }.total), changed.totalPriceDiscounted)

        model.deleteItem(item)
        val emptied = awaitMain { shown.values().lastOrNull()?.takeIf { it.total == 0 } }
        assertEquals(0, emptied.items().size)
    }

    @Test
    fun goingToCheckoutConfirmsTheAddressesAndOpensTheConfirmation() {
        val shown = model.displayData.test()
        awaitMain { shown.values().lastOrNull()?.takeIf { it.total == 2 } }
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()

        model.goToCheckout(screen)

        val started = awaitMain { shadowOf(screen).nextStartedActivity }
        assertEquals(CheckoutConfirmationActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun aSaleBelowItsMinimumStopsCheckoutWithItsMessageAndClearsTheSpinner() {
        // one city sneaker (2022, size 39) at CHF 25 in a sale that asks for at least CHF 30
        val added = graph.provideCartInteractor().addToCart(2022L, 93L, 20221L, 1).test()
        awaitMain { added.values().firstOrNull() }
        model.refreshData()
        val shown = model.displayData.test()
        awaitMain { shown.values().lastOrNull()?.takeIf { it.total == 3 } }
        // the screen's first load, started before the sneaker was added, lands too
        settle()
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()

        model.goToCheckout(screen)

        assertNotNull(model.error.value)
        assertFalse(model.showLoading.value)
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
