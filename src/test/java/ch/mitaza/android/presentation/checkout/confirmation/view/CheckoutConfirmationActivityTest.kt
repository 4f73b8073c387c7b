/*
 * Tests the checkout confirmation screen and the screens it starts, building each child from the
 * intent the confirmation started, since Robolectric only records started activities. Setup gives
 * a fresh session and an emptied cart holding three items of product 2013, and teardown clears any
 * discount code. opened() takes the next started intent, checks its target and builds that screen;
 * receive() waits for the child to finish and passes its result code and intent back. Assertions
 * read both the views and the backend checkout through checkout().
 */
package ch.mitaza.android.presentation.checkout.confirmation.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitFirst
import ch.mitaza.android.awaitMain
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.domain.payment.methods.AliasPaymentMethod
import ch.mitaza.android.emptyTheCart
import ch.mitaza.android.presentation.address.select.view.CheckoutAddressSelectActivity
import ch.mitaza.android.presentation.checkout.discountcode.view.DiscountCodeActivity
import ch.mitaza.android.presentation.checkout.gifts.view.GiftSelectActivity
import ch.mitaza.android.presentation.checkout.payment.view.PaymentMethodActivity
import ch.mitaza.android.presentation.checkout.success.view.CheckoutSuccessActivity
import ch.mitaza.android.signInAsAnna
import ch.mitaza.android.util.StringUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The confirmation screen as the cart opens it, and the screens it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class CheckoutConfirmationActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()
    /**
     * A getter, so every use reads the component of the current application instance rather than
     * one captured when the test class was created.
     */
    private val graph get() = MyAppBase.getInstance().applicationComponent

    /**
     * Anna (her cart outlives sessions: emptied first; each sign-in a new session, so her
     * addresses start as the seed's defaults) with three pairs of socks (2013; CHF 30 at the tier
     * price of three) added through the app.
     */
    @Before
    fun annaWithSocks() {
        signInAsAnna()
        emptyTheCart()
        graph.provideCartInteractor().addToCart(2013L, null, 3).awaitFirst()
    }

    /** A code stays on Anna's cart, which outlives sessions: removed as the confirmation's code tap does. */
    @After
    fun noCodeLeft() {
        // Loads the checkout before clearing the code, the same order the zero-total test uses
        // before it applies one.
        checkout()
        graph.provideCheckoutInteractor().applyDiscount(null).awaitFirst()
    }

    private fun open(): CheckoutConfirmationActivity {
        val screen = Robolectric.buildActivity(CheckoutConfirmationActivity::class.java, CheckoutConfirmationActivity.buildIntent(app)).setup().get()
        // The confirm button turning visible is taken as the sign that the screen has loaded its
        // checkout data.
        awaitMain { screen.findViewById<View>(R.id.btn_confirm).takeIf { it.visibility == View.VISIBLE } }
        return screen
    }

    /**
     * Flattens visible text depth-first and joins the pieces with " | ". Hidden children add
     * nothing, and views that are neither text nor groups add an empty string, so a GONE block
     * drops out of its parent's text.
     */
    private fun View.texts(): String = when (this) {
        is TextView -> text.toString()
        is ViewGroup -> (0 until childCount).map { getChildAt(it) }.filter { it.visibility == View.VISIBLE }.joinToString(" | ") { it.texts() }
        else -> ""
    }

    private fun Activity.view(id: Int): View = findViewById(id)

    /** The screen [from] started (with startActivityForResult), started as the system would. */
    private fun <T : Activity> Activity.opened(screen: Class<T>): Pair<Intent, T> {
        val intent = awaitMain { shadowOf(this).nextStartedActivity }
        assertEquals(screen.name, intent.component!!.className)
        // Returns the intent as well, because receive() needs it to match the result to the
        // request.
        return intent to Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** Hands [child]'s result back to this screen, as the system does when [child] finishes. */
    private fun Activity.receive(opened: Intent, child: Activity) {
        awaitMain { child.isFinishing.takeIf { it } }
        // The shadow delivers the child's result code and data to this screen as the result of the
        // request made with [opened].
        shadowOf(this).receiveResult(opened, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    /**
     * The checkout model from the interactor's first emission, read from the data layer rather
     * than from the screen.
     */
    private fun checkout() = graph.provideCheckoutInteractor().checkout.awaitFirst().checkout

    @Test
    fun showsAnnasAddressesAndABillingAddressChosenInTheListUntilTheSameAddressSwitchJoinsThem() {
        val screen = open()
        val shipping = screen.view(R.id.checkout_address_shipping)
        val billing = screen.view(R.id.checkout_address_billing)
        // Starts checked; the test clicks it off before it changes the billing address.
        val same = screen.view(R.id.switch_same_shipping_address) as CompoundButton
        assertTrue(shipping.texts().contains("Bahnhofstrasse 1"))
        assertTrue(same.isChecked)

        same.performClick()
        billing.findViewById<View>(R.id.btn_change_address).performClick()
        val (intent, select) = screen.opened(CheckoutAddressSelectActivity::class.java)
        val list = select.findViewById<RecyclerView>(R.id.recycler_view)
        val geneva = awaitMain {
            // A RecyclerView creates its row views only on layout, so each pass measures and lays
            // it out at 800×2000 px before it looks for the row.
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 800, 2000)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.texts().contains("Rue du Rhône 10") }
        }
        geneva.performClick()
        screen.receive(intent, select)

        awaitMain { billing.texts().takeIf { it.contains("Rue du Rhône 10") } }
        assertTrue(shipping.texts().contains("Bahnhofstrasse 1"))
        assertFalse(same.isChecked)
        // The backend checkout must hold the picked address, id 9002, as its billing address.
        assertEquals(9002L, checkout().billingAddress!!.id)

        same.performClick()
        // Re-checking the switch must set the checkout's billing id back to 9001, and after that
        // the billing block is hidden.
        awaitMain { checkout().billingAddress!!.id.takeIf { it == 9001L } }
        assertEquals(View.GONE, billing.visibility)
    }

    @Test
    fun aDiscountCodeEnteredInItsScreenLowersTheTotal() {
        val screen = open()
        val summary = screen.view(R.id.checkout_summary_view)
        val before = summary.texts()

        screen.view(R.id.btn_enter_discount_code).performClick()
        val (intent, entry) = screen.opened(DiscountCodeActivity::class.java)
        entry.findViewById<EditText>(R.id.et_discount_code).setText(" SAVE15 ")
        entry.view(R.id.btn_save).performClick()
        // Saving sets RESULT_OK; the test then finishes the screen itself so that receive()'s
        // isFinishing wait can end.
        awaitMain { shadowOf(entry).resultCode.takeIf { it == Activity.RESULT_OK } }
        entry.finish()
        screen.receive(intent, entry)

        // Waits until the summary text differs from the snapshot taken before the code was
        // entered.
        val after = awaitMain { summary.texts().takeIf { it != before } }
        // 25.5 is the setup's CHF 30 less 4.5, that is 15% off; on failure the message shows both
        // texts.
        assertTrue("$before -> $after", after.contains(StringUtils.formatPrice(25.5f)))
        assertTrue(screen.view(R.id.discount_code_view).texts().contains("SAVE15"))
    }

    @Test
    fun theSavedCardIsListedAndChosenForTheConfirmation() {
        val screen = open()

        screen.view(R.id.payment_method_view).performClick()
        val (intent, picker) = screen.opened(PaymentMethodActivity::class.java)
        // Waits until the spinner shows the saved card's digits, then confirms with the footer's
        // OK button.
        awaitMain { picker.view(R.id.ll_fake_spinner).texts().takeIf { it.contains("4242") } }
        picker.view(R.id.ll_footer).findViewById<View>(R.id.btn_ok).performClick()
        screen.receive(intent, picker)

        // The picker's result carries the chosen method under this key, and 7001 is the saved
        // card's id.
        val chosen = shadowOf(picker).resultIntent.getParcelableExtra<AliasPaymentMethod>("key_selected_payment_method")!!
        assertEquals(7001L, chosen.id)
        awaitMain { screen.view(R.id.payment_method_view).texts().takeIf { it.contains("4242") } }
    }

    @Test
    fun payingWithTheCardThroughTheStandInShowsNotPaid() {
        val screen = open()

        // The terms box is ticked directly, without a click, before confirming.
        screen.findViewById<CheckBox>(R.id.cb_terms_and_conditions).isChecked = true
        screen.view(R.id.btn_confirm).performClick()

        awaitMain { screen.supportFragmentManager.fragments.filterIsInstance<InfoDialog>().firstOrNull() }
        // An InfoDialog appears and the cart still holds the three items, so no order went
        // through.
        assertEquals(3, graph.provideCartInteractor().cart.awaitFirst().totalItems)
    }

    @Test
    fun aZeroTotalIsPaidWithCreditsAndReachesTheSuccessScreen() {
        checkout()
        // The code is applied through the interactor before the screen opens, so the screen loads
        // with the zero total.
        graph.provideCheckoutInteractor().applyDiscount("ALLFREE").awaitFirst()
        val screen = open()

        screen.findViewById<CheckBox>(R.id.cb_terms_and_conditions).isChecked = true
        screen.view(R.id.btn_confirm).performClick()

        val (_, success) = screen.opened(CheckoutSuccessActivity::class.java)
        // After payment the checkout's cart is empty and the success screen received a non-empty
        // quote_id.
        assertEquals(0, checkout().cart.totalItems)
        assertTrue(success.intent.getStringExtra("quote_id")!!.isNotEmpty())
    }

    @Test
    fun theHotlineNumberOpensTheDialer() {
        val screen = open()
        val number = screen.view(R.id.hotline_view).findViewById<TextView>(R.id.tv_phone_number)
        assertEquals("+41 44 000 00 00", number.text.toString())

        number.performClick()

        // Read without waiting, because the click must start the dial intent at once.
        val dial = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The tel: URI carries the shown number unchanged, spaces included.
        assertEquals("tel:+41 44 000 00 00", dial.data.toString())
    }

    @Test
    fun aGiftTickedInItsScreenIsSelectedOnTheCart() {
        // six pairs (CHF 51 at the tier price of six) reach the tote bag's minimum of CHF 50
        graph.provideCartInteractor().addToCart(2013L, null, 3).awaitFirst()
        // The finally block clears the gift selection on the cart whether the test passes or
        // fails, so later tests start with no gift selected.
        try {
            val screen = open()
            screen.view(R.id.btn_select_gift).performClick()
            val (intent, picker) = screen.opened(GiftSelectActivity::class.java)
            val list = picker.findViewById<RecyclerView>(R.id.recycler_view)
            // A row matches only if its visible text is exactly the gift's label.
            val tote = awaitMain {
                list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 800, 2000)
                (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.texts() == "Tote bag" }
            }
            tote.performClick()
            picker.view(R.id.btn_save).performClick()
            // Saving shows an InfoDialog, and its positive button must be pressed before the
            // picker finishes.
            val done = awaitMain { picker.supportFragmentManager.fragments.filterIsInstance<InfoDialog>().firstOrNull()?.dialog as? androidx.appcompat.app.AlertDialog }
            done.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            screen.receive(intent, picker)

            // Exactly one gift, the tote bag, must be selected on the backend checkout.
            assertEquals(listOf("Tote bag"), checkout().availableGift!!.filter { it.isSelected }.map { it.label })
            awaitMain { screen.view(R.id.discount_code_view).texts().takeIf { it.contains("1 selected") } }
        } finally {
            checkout()
            graph.provideCheckoutInteractor().selectGifts(emptyList()).awaitFirst()
        }
    }
}
