// Stand-in for Stripe card scan (com.stripe:stripecardscan, not served by Maven Central):
// the camera sheet that reads a card number. The scanner (camera pipeline and its models) is not
// part of this build, so present() reports a failed scan; the user types the number instead.
package com.stripe.android.stripecardscan.cardscan

import android.os.Handler
import android.os.Looper

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultRegistry

class CardScanSheet private constructor(
    private val stripePublishableKey: String,
    private val callback: CardScanResultCallback,
) {

    fun interface CardScanResultCallback {
        fun onCardScanSheetResult(cardScanSheetResult: CardScanSheetResult)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Starts a scan; the result comes to the callback on the main thread. */
    fun present() {
        val error = if (!stripePublishableKey.startsWith("pk_")) {
            IllegalArgumentException("Invalid Stripe publishable key")
        } else {
            UnsupportedOperationException("Card scanning is not available on this device")
        }
        mainHandler.post { callback.onCardScanSheetResult(CardScanSheetResult.Failed(error)) }
    }

    companion object {
        @JvmStatic
        fun create(
            from: ComponentActivity,
            stripePublishableKey: String,
            cardScanSheetResultCallback: CardScanResultCallback,
            registry: ActivityResultRegistry = from.activityResultRegistry,
        ): CardScanSheet = CardScanSheet(stripePublishableKey, cardScanSheetResultCallback)
    }
}
