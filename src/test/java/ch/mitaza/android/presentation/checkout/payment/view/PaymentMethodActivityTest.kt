/*
 * Tests the payment method screen as the confirmation starts it, with the same setup of a
 * signed-in user and an emptied cart holding three items of product 2013. openPaymentMethods()
 * opens the screen from the confirmation and waits for the saved card to load; pickerRow() opens
 * the picker dialog and finds a row by its text. One test deletes the saved card, checks the
 * backend store and then puts the card array back. The other enters a new card and hands the
 * result back to the confirmation.
 */
package ch.mitaza.android.presentation.checkout.payment.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitFirst
import ch.mitaza.android.awaitMain
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.domain.payment.methods.NewPaymentMethod
import ch.mitaza.android.emptyTheCart
import ch.mitaza.android.presentation.checkout.confirmation.view.CheckoutConfirmationActivity
import ch.mitaza.android.rowWithText
import ch.mitaza.android.signInAsAnna
import ch.mitaza.stub.backend.arr
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The payment method screen as the confirmation opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class PaymentMethodActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()
    private val graph get() = MyAppBase.getInstance().applicationComponent
    /**
     * Reads the test user's record from the backend store on each access and fails the test if it
     * is missing; the delete test edits its cards array directly.
     */
    private val anna get() = TestMyApp.backend.store.userByEmail("anna@shop.example")!!

    @Before
    fun annaWithSocks() {
        signInAsAnna()
        emptyTheCart()
        graph.provideCartInteractor().addToCart(2013L, null, 3).awaitFirst()
    }

    private fun confirmation(): CheckoutConfirmationActivity {
        val screen = Robolectric.buildActivity(CheckoutConfirmationActivity::class.java, CheckoutConfirmationActivity.buildIntent(app)).setup().get()
        awaitMain { screen.findViewById<View>(R.id.btn_confirm).takeIf { it.visibility == View.VISIBLE } }
        return screen
    }

    /** The payment screen the confirmation's payment view opens, with its list of methods loaded. */
    private fun CheckoutConfirmationActivity.openPaymentMethods(): Pair<Intent, PaymentMethodActivity> {
        findViewById<View>(R.id.payment_method_view).performClick()
        val intent = awaitMain { shadowOf(this).nextStartedActivity }
        assertEquals(PaymentMethodActivity::class.java.name, intent.component!!.className)
        val picker = Robolectric.buildActivity(PaymentMethodActivity::class.java, intent).setup().get()
        // The screen counts as loaded once tv_2 shows the saved card's digits.
        awaitMain { picker.findViewById<TextView>(R.id.tv_2).text.takeIf { it.contains("4242") } }
        return intent to picker
    }

    /** Opens the picker dialog through the fake spinner and returns its row whose text [fits]. */
    private fun PaymentMethodActivity.pickerRow(fits: (String) -> Boolean): View {
        findViewById<View>(R.id.ll_fake_spinner).performClick()
        // The dialog fragment tagged payment_picker has the list as its root view, and the cast
        // stays null until that view exists.
        val list = awaitMain { supportFragmentManager.findFragmentByTag("payment_picker")?.view as? RecyclerView }
        return awaitMain {
            // Rows are created only on layout, so each pass lays the list out at 800×3000 px
            // before searching it.
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 800, 3000)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { fits(it.texts()) }
        }
    }

    /**
     * Unlike the confirmation test's version, this one includes hidden children.
     */
    private fun View.texts(): String = when (this) {
        is TextView -> text.toString()
        is ViewGroup -> (0 until childCount).map { getChildAt(it) }.joinToString(" | ") { it.texts() }
        else -> ""
    }

    @Test
    fun deletingTheSavedCardAfterConfirmingRemovesItAtTheBackend() {
        // A deep copy, so the delete cannot change the array that the finally block puts back.
        val saved = anna.getAsJsonArray("cards").deepCopy()
        try {
            val (_, picker) = confirmation().openPaymentMethods()
            picker.pickerRow { it.contains("4242") }.findViewById<View>(R.id.iv_delete).performClick()
            val confirm = awaitMain { picker.supportFragmentManager.fragments.filterIsInstance<InfoDialog>().firstOrNull()?.dialog as? AlertDialog }
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            // Waits on the backend store first, then on the screen dropping the card's digits from
            // tv_2.
            awaitMain { anna.arr("cards").isEmpty().takeIf { it } }
            awaitMain { picker.findViewById<TextView>(R.id.tv_2).text.takeIf { !it.contains("4242") } }
            // Deleting alone must set RESULT_OK; no OK button is pressed.
            assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        } finally {
            anna.add("cards", saved)
        }
    }

    @Test
    fun aNewCardNumberPicksItsBrandAndTheCardGoesBackToTheConfirmation() {
        val screen = confirmation()
        val (intent, picker) = screen.openPaymentMethods()
        // The row whose whole text is a brand name, not the saved card's row.
        picker.pickerRow { it == "Visa" }.performClick()

        val form = picker.findViewById<CreditCardInputView>(R.id.credit_card_input)
        awaitMain { form.takeIf { it.visibility == View.VISIBLE } }
        // Searches the form's children and one level inside any non-EditText group, matching a
        // field by its hint string; first() throws if no field has that hint.
        fun field(hint: Int) = (0 until form.childCount).flatMap { i -> form.getChildAt(i).let { if (it is ViewGroup && it !is EditText) (0 until it.childCount).map(it::getChildAt) else listOf(it) } }
            .filterIsInstance<EditText>().first { it.hint == app.getString(hint) }
        field(R.string.cc_holder_hint).setText("Anna Muster")
        field(R.string.cc_number_hint).setText("5555555555554444")
        // The number's own brand replaces the one picked from the row.
        assertEquals("Mastercard", picker.findViewById<TextView>(R.id.tv_1).text.toString())
        field(R.string.cc_month_hint).setText("12")
        field(R.string.cc_year_hint).setText("39")
        field(R.string.cc_cvv_hint).setText("123")
        picker.findViewById<View>(R.id.ll_footer).findViewById<View>(R.id.btn_ok).performClick()

        awaitMain { picker.isFinishing.takeIf { it } }
        val chosen = shadowOf(picker).resultIntent.getParcelableExtra<NewPaymentMethod>("key_selected_payment_method")!!
        assertEquals("Mastercard", chosen.displayType)
        assertEquals("5555555555554444", chosen.creditCard!!.cardNumber)
        // Hands the result to the confirmation by hand, as the system would when the picker
        // finishes.
        shadowOf(screen).receiveResult(intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        awaitMain { screen.findViewById<View>(R.id.payment_method_view).texts().takeIf { it.contains("Mastercard") } }
    }
}
