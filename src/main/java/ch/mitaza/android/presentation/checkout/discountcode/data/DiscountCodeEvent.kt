/*
 * Carries the outcome of applying a discount code: a success with a message, or a failure whose
 * message may be null. Instances come only from the two factory functions, because the constructor
 * is private.
 */
package ch.mitaza.android.presentation.checkout.discountcode.data

class DiscountCodeEvent private constructor(
        val type: Type,
        val message: String?
) {

    companion object {

        fun createSuccessful(message: String): DiscountCodeEvent {
            return DiscountCodeEvent(
                    type = Type.SUCCESS,
                    message = message
            )
        }

        /**
         * The message is nullable because the view model passes null when the error is not an HTTP
         * error.
         */
        fun createFailed(message: String?): DiscountCodeEvent {
            return DiscountCodeEvent(
                    type = Type.FAILED,
                    message = message
            )
        }
    }

    enum class Type {
        SUCCESS, FAILED
    }
}
