/*
 * Describes how a payment ended: success with a transaction id, failure with a message and HTTP
 * error, or cancellation.
 */
package ch.mitaza.android.domain.payment

import retrofit2.HttpException

/**
 * The private constructor forces use of the factories, each of which fills only the fields that
 * belong to its type and leaves the rest null.
 */
class PaymentEvent private constructor(
    val type: Type,
    val errorMessage: String?,
    val transactionId: String?,
    val httpException: HttpException?
) {

    enum class Type {
        SUCCESS, CANCELED, FAILED
    }

    companion object {

        fun createCanceled(): PaymentEvent {
            return PaymentEvent(Type.CANCELED, null, null, null)
        }

        fun createFailed(errorMessage: String?, httpException: HttpException?): PaymentEvent {
            return PaymentEvent(Type.FAILED, errorMessage, null, httpException)
        }

        fun createSuccess(transactionId: String?): PaymentEvent {
            return PaymentEvent(Type.SUCCESS, null, transactionId, null)
        }

    }

    /**
     * The transaction id and HTTP exception are left out of the text.
     */
    override fun toString(): String {
        return "PaymentEvent{" +
                "type=" + type +
                ", errorMessage='" + errorMessage + '\'' +
                '}'
    }

}
