package ch.mitaza.android.presentation.checkout.confirmation.data

import ch.mitaza.android.networking.models.DetailedErrorNM
import ch.mitaza.android.networking.models.ErrorNM
import ch.mitaza.android.presentation.handlederror.AddressNotInRangeError
import ch.mitaza.android.presentation.handlederror.HandledError

/**
 * Stores data for a single checkout confirmation event.
 *
 * @param type the kind of event
 * @param error optional error
 * @param detailedErrorNM optional detailed error
 * @param transactionId optional transactionId (default: null)
 * @param handledError optional handled error (default: null)
 */
class CheckoutConfirmationEvent private constructor(val type: Type, val error: ErrorNM?, val detailedErrorNM: DetailedErrorNM?, val transactionId: String? = null, val handledError: HandledError? = null) {

    /**
     * Each type fills one payload field: PAYMENT_SUCCESSFUL uses transactionId; PAYMENT_FAILED,
     * MISSING_ADDRESS, MISSING_PAYMENT, INVALID_DISCOUNT_CODE and API_ERROR use error; MIN_AMOUNT
     * uses detailedErrorNM; ADDRESS_OUT_OF_RANGE uses handledError; EMPTY_CHECKOUT carries
     * nothing.
     */
    enum class Type{
        PAYMENT_SUCCESSFUL,
        PAYMENT_FAILED,
        MISSING_ADDRESS,
        MISSING_PAYMENT,
        INVALID_DISCOUNT_CODE,
        EMPTY_CHECKOUT,
        MIN_AMOUNT,
        ADDRESS_OUT_OF_RANGE,
        API_ERROR,
    }

    /**
     * The constructor is private, so these factories are the only way to build an event, and each
     * leaves every field but its own null.
     */
    companion object {

        /**
         * Creates a successful payment event.
         *
         * @param transactionId transactionId
         * @return the new event
         */
        fun createSuccessfulPayment(transactionId: String?): CheckoutConfirmationEvent {
            // The id may be null, so a successful event does not guarantee a transaction id.
            return CheckoutConfirmationEvent(Type.PAYMENT_SUCCESSFUL, null, null, transactionId = transactionId)
        }

        /**
         * Creates a failed payment event.
         *
         * @param error the occurred error
         * @return the new event
         */
        fun createFailedPayment(error: ErrorNM): CheckoutConfirmationEvent {
            return CheckoutConfirmationEvent(Type.PAYMENT_FAILED, error, null)
        }

        /**
         * Creates a missing address failed event.
         *
         * @param errorMessage the localized error message
         * @return the new event
         */
        fun createMissingAddressError(errorMessage: String): CheckoutConfirmationEvent {
            // The plain message is wrapped in an ErrorNM so that it travels in the same error
            // field as the server-side error types.
            val error = ErrorNM()
            error.message = errorMessage
            return CheckoutConfirmationEvent(Type.MISSING_ADDRESS, error, null)
        }

        /**
         * Creates a missing payment error event.
         *
         * @param errorMessage the localized error message
         * @return the new event
         */
        fun createMissingPaymentError(errorMessage: String): CheckoutConfirmationEvent {
            val error = ErrorNM()
            error.message = errorMessage
            return CheckoutConfirmationEvent(Type.MISSING_PAYMENT, error, null)
        }

        /**
         * Creates an invalid discount code error event.
         *
         * @param error the occurred error
         * @return the new event
         */
        fun createInvalidDiscountCodeError(error: ErrorNM): CheckoutConfirmationEvent {
            return CheckoutConfirmationEvent(Type.INVALID_DISCOUNT_CODE, error, null)
        }

        /**
         * Creates an empty checkout error event.
         *
         * @return the new event
         */
        fun createEmptyCheckout(): CheckoutConfirmationEvent {
            return CheckoutConfirmationEvent(Type.EMPTY_CHECKOUT, null, null)
        }

        /**
         * Creates an minimum amount error event.
         *
         * @param error the occurred error
         * @return the new event
         */
        fun createMinAmountError(error: DetailedErrorNM): CheckoutConfirmationEvent {
            // The only type that uses detailedErrorNM; error stays null here.
            return CheckoutConfirmationEvent(Type.MIN_AMOUNT, null, error)
        }

        /**
         * Creates an address out of range error event.
         *
         * @param error the occurred error
         * @return the new event
         */
        fun createAddressOutOfRangeError(error: AddressNotInRangeError): CheckoutConfirmationEvent {
            // The error is kept only as handledError, so error and detailedErrorNM are both null
            // for this type.
            return CheckoutConfirmationEvent(Type.ADDRESS_OUT_OF_RANGE, null, null, handledError = error)
        }

        /**
         * Creates an API error event.
         *
         * @return the new event
         */
        fun createApiError(errorMessage: String?): CheckoutConfirmationEvent {
            // The error object is always present, but its message is null when a null message is
            // passed.
            val error = ErrorNM()
            error.message = errorMessage
            return CheckoutConfirmationEvent(Type.API_ERROR, error, null)
        }
    }
}
