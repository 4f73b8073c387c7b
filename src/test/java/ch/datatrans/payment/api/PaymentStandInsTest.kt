package ch.datatrans.payment.api

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.exception.TransactionException
import ch.datatrans.payment.paymentmethods.Card
import ch.datatrans.payment.paymentmethods.CardExpiryDate
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.stripe.android.stripecardscan.cardscan.CardScanSheet
import com.stripe.android.stripecardscan.cardscan.CardScanSheetResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentStandInsTest {

    @Test
    fun transactionEndsInErrorAndIsNeverPaid() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val outcomes = mutableListOf<Any>()
        val listener = object : TransactionListener {
            override fun onTransactionSuccess(result: TransactionSuccess) { outcomes.add(result) }
            override fun onTransactionCancel(mobileToken: String) { outcomes.add("cancel") }
            override fun onTransactionError(exception: TransactionException) { outcomes.add(exception) }
        }
        val card = Card(PaymentMethodType.VISA, "4242424242424242", CardExpiryDate(12, 2030), "123", "A B")
        val transaction = Transaction("token-1", card)
        Transaction.subscribe(activity, listener)
        TransactionRegistry.startTransaction(activity, transaction)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, outcomes.size)
        val error = outcomes[0] as TechnicalException
        assertEquals("token-1", error.mobileToken)
        assertEquals(PaymentMethodType.VISA, error.paymentMethodType)

        // a second start reaches only listeners subscribed again
        TransactionRegistry.startTransaction(activity, Transaction("token-2"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, outcomes.size)
    }

    @Test
    fun placesGiveNoPredictions() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        Places.initialize(context, "key")
        val request = FindAutocompletePredictionsRequest.builder()
            .setCountry("ch").setSessionToken(AutocompleteSessionToken.newInstance()).setQuery("Bahnhofstrasse").build()
        var count = -1
        Places.createClient(context).findAutocompletePredictions(request)
            .addOnSuccessListener { count = it.autocompletePredictions.size }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, count)
    }

    @Test
    fun cardScanFails() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var result: CardScanSheetResult? = null
        CardScanSheet.create(activity, "stripe_key", { result = it }, activity.activityResultRegistry).present()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(result is CardScanSheetResult.Failed)
    }
}
