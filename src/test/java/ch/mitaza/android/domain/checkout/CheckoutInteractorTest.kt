package ch.mitaza.android.domain.checkout

import ch.mitaza.android.signInAsAnna
import ch.mitaza.android.emptyTheCart
import ch.mitaza.android.awaitFirst
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.networking.models.ErrorNM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class CheckoutInteractorTest {

    private val graph get() = MyAppBase.getInstance().applicationComponent
    private val checkout get() = graph.provideCheckoutInteractor()


    /** Anna (her cart outlives sessions: emptied first) with three pairs of socks (2013, CHF 12). */
    @Before
    fun annaWithSocksInHerCart() {
        // Order matters: the cart is emptied only once it is Anna's, then filled with three known
        // items.
        signInAsAnna()
        emptyTheCart()
        val cart = graph.provideCartInteractor()
        cart.addToCart(2013L, null, 3).awaitFirst()
    }

    @Test
    fun checkoutCarriesTheCartAndADiscountCodeLowersItsTotal() {
        // Read before the code is applied, so the totals can be compared.
        val before = checkout.checkout.awaitFirst().checkout

        checkout.applyDiscount("SAVE15").awaitFirst()
        val after = checkout.checkout.awaitFirst().checkout

        assertEquals(3, before.cart.totalItems)
        assertEquals("SAVE15", after.discountCode)
        assertTrue("${after.cart.total} < ${before.cart.total}", after.cart.total < before.cart.total)
    }

    @Test
    fun anUnknownCodeIsRefusedWithTheBackendsMessage() {
        checkout.checkout.awaitFirst()

        val probe = checkout.applyDiscount("NOSUCHCODE").test()
        // The error is awaited directly, since awaitFirst would throw it instead.
        val error = awaitMain { probe.errors().firstOrNull() }

        // The failure must be an HTTP error; ErrorNM turns it into the backend's message.
        assertEquals("This code does not exist", ErrorNM.fromHttpException(error as HttpException).message)
    }
}
