// Stand-in for the Datatrans payment SDK (ch.datatrans:android-sdk, not served by Maven Central):
// a card's expiry month and year, as PaymentInteractor hands them in.
package ch.datatrans.payment.paymentmethods

class CardExpiryDate(val month: Int, val year: Int) {

    init {
        require(month in 1..12) { "Invalid expiry month: $month" }
    }

    override fun toString(): String = "%02d/%d".format(month, year)
}
