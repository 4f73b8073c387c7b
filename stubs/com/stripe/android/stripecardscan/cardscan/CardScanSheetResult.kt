// Stand-in for Stripe card scan (com.stripe:stripecardscan, not served by Maven Central):
// the outcomes of a card scan that PaymentMethodActivity handles.
package com.stripe.android.stripecardscan.cardscan

import com.stripe.android.stripecardscan.payment.card.ScannedCard

sealed interface CardScanSheetResult {
    class Completed(val scannedCard: ScannedCard) : CardScanSheetResult
    class Canceled(val reason: CancellationReason) : CardScanSheetResult
    class Failed(val error: Throwable) : CardScanSheetResult
}

/** Why the user left the scanner without a card. */
enum class CancellationReason {
    Closed,
    Back,
}
