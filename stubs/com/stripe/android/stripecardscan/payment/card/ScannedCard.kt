// Stand-in for Stripe card scan (com.stripe:stripecardscan, not served by Maven Central):
// the card number a scan read.
package com.stripe.android.stripecardscan.payment.card

class ScannedCard(val pan: String)
