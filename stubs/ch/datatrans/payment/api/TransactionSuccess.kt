// Stand-in for the Datatrans payment SDK (ch.datatrans:android-sdk, not served by Maven Central):
// the result of a paid transaction. The stand-in never pays, so nothing creates one here.
package ch.datatrans.payment.api

class TransactionSuccess(val transactionId: String)
