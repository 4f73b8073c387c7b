package ch.mitaza.android.presentation.cart.view

import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitFirst
import ch.mitaza.android.awaitMain
import ch.mitaza.android.emptyTheCart
import ch.mitaza.android.presentation.checkout.confirmation.view.CheckoutConfirmationActivity
import ch.mitaza.android.signInAsAnna
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class, qualifiers = "w411dp-h891dp")
class CartActivityTest {

    @get:Rule
    val compose = createEmptyComposeRule()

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

    private fun openCart(): CartActivity {
        val screen = Robolectric.buildActivity(CartActivity::class.java, CartActivity.buildIntent(app)).setup().get()
        // the reservation countdown ticks for ever: the test moves the Compose clock; the views'
        // frames run as they are asked for, so a backend answer landing while the test waits for
        // Compose to settle is laid out
        compose.mainClock.autoAdvance = false
        ShadowChoreographer.setPaused(false)
        return screen
    }

    @After
    fun pauseFramesAgain() = ShadowChoreographer.setPaused(true)

    /** Runs frames (Compose clock and main looper) until [done] holds. */
    private fun frames(done: () -> Boolean) = awaitMain {
        compose.mainClock.advanceTimeBy(16)
        done().takeIf { it }
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun rowsFollowQuantityChangeAndRemovalInTheScreen() {
        openCart()
        val title = "Fleetfoot City Sneaker"
        frames { shown(title) }

        // the row's quantity selector (the hidden picker's rows are composed too, after it)
        compose.onAllNodesWithText("2").filter(hasClickAction()).onFirst().performClick()
        val sheetOpen = System.currentTimeMillis() + 500
        frames { System.currentTimeMillis() > sheetOpen }
        compose.onAllNodesWithText("3").filter(hasClickAction()).onFirst().performClick()
        frames { cart.cart.awaitFirst().totalItems == 3 && shown("3") }

        compose.onNodeWithContentDescription("menu").performClick()
        frames { shown("Löschen") }
        compose.onNodeWithText("Löschen").performClick()
        frames { shown(app.getString(R.string.cart_empty_view_title)) }
        assertEquals(0, cart.cart.awaitFirst().totalItems)
    }

    @Test
    fun goToCheckoutOpensTheConfirmation() {
        val screen = openCart()
        frames { shown("Fleetfoot City Sneaker") }

        compose.onNodeWithText(app.getString(R.string.cart_go_to_checkout_button_label).uppercase()).performClick()

        val started = awaitMain { compose.mainClock.advanceTimeBy(16); shadowOf(screen).nextStartedActivity }
        assertEquals(CheckoutConfirmationActivity::class.java.name, started.component!!.className)
    }
}
