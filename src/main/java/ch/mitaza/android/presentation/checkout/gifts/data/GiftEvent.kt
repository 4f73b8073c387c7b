/*
 * Reports a gift-selection outcome as SUCCESS or FAILED with a message.
 */
package ch.mitaza.android.presentation.checkout.gifts.data

/**
 * Only the companion factories build it, and only a failure may carry a null message.
 */
class GiftEvent private constructor(val type: Type, val message: String?) {

    /**
     * Enum of the event types
     */
    enum class Type {
        SUCCESS, FAILED
    }

    companion object {
        fun createFailed(message: String?): GiftEvent {
            return GiftEvent(Type.FAILED, message)
        }

        fun createSuccessful(message: String): GiftEvent {
            return GiftEvent(Type.SUCCESS, message)
        }
    }
}
