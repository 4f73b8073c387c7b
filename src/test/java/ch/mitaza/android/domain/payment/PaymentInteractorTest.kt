package ch.mitaza.android.domain.payment

import ch.mitaza.android.signInAsAnna
import ch.mitaza.android.emptyTheCart
import ch.mitaza.android.awaitFirst
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.domain.payment.methods.AliasPaymentMethod
import ch.mitaza.android.presentation.address.AddressType
import ch.mitaza.android.presentation.address.change.view.ChangeAddressActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class PaymentInteractorTest {

    private val graph get() = MyAppBase.getInstance().applicationComponent


    /**
     * Anna (her cart outlives sessions: emptied first; CHF 25 credit) with three pairs of socks
     * (2013, CHF 12) in the cart, her addresses confirmed as the cart screen does.
     */
    @Before
    fun annaReadyToPay() {
        signInAsAnna()
        emptyTheCart()
        val cart = graph.provideCartInteractor()
        cart.addToCart(2013L, null, 3).awaitFirst()
        graph.provideCheckoutInteractor().checkout.awaitFirst()
        // Subscribed before waiting; an error from the sync is rethrown, so a broken setup fails
        // here rather than inside the test.
        val synced = graph.provideCheckoutAddressInteractor().syncDeliveryAddressAndNotes().test()
        awaitMain { synced.errors().firstOrNull()?.let { throw it }; synced.completions().takeIf { it > 0 } }
    }

    private fun pay(method: AliasPaymentMethod?): PaymentEvent {
        // any of the app's (XML) screens hosts the payment flow
        val intent = ChangeAddressActivity.buildIntent(MyAppBase.getInstance(), AddressType.ACCOUNT, true)
        val activity = Robolectric.buildActivity(ChangeAddressActivity::class.java, intent).setup().get()
        // The interactor is built from the graph directly, and its first event is the outcome.
        return PaymentInteractor(graph).performPayment(method, activity, null).awaitFirst()
    }

    @Test
    fun savedCardPaymentIsPreparedButThePaymentServiceNeverPays() {
        val visa = AliasPaymentMethod(PaymentMethodType.VISA, "VIS", "Visa", 7001L, "424242xxxxxx4242", "12", "29")

        val event = pay(visa)

        assertEquals(PaymentEvent.Type.FAILED, event.type)
        // The in-progress flag is back to false after the failure, and the three items are still
        // in the cart.
        assertFalse(PaymentInteractor.isPaymentInProgress.get())
        assertEquals(3, graph.provideCartInteractor().cart.awaitFirst().totalItems)
    }

    @Test
    fun creditsThatDoNotCoverTheTotalFailWithTheBackendsMessage() {
        // A null method pays with credit only.
        val event = pay(null)

        assertEquals(PaymentEvent.Type.FAILED, event.type)
        assertTrue(event.errorMessage, event.errorMessage!!.contains("does not cover"))
    }
}
