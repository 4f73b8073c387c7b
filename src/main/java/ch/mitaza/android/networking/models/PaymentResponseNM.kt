/*
 * Holds a mobileToken and a flag telling whether an alias was used.
 */
package ch.mitaza.android.networking.models

data class PaymentResponseNM(val aliasUsed: Boolean, val mobileToken: String) {
}
