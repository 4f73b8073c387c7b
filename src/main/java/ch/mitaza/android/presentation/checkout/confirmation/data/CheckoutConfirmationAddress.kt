/*
 * Holds one address for the checkout confirmation. The constructor is private, so instances come
 * only from the factories. These set isBilling to true for billing and false for shipping, and put
 * the company name or the recipient into the shared name field.
 */
package ch.mitaza.android.presentation.checkout.confirmation.data

data class CheckoutConfirmationAddress private constructor(
    val id: Long,
    val isBilling: Boolean,
    val name: String?,
    val street: String?,
    val city: String?
) {

    companion object {

        fun createBillingAddress(id: Long, companyName: String?, street: String?, city: String?): CheckoutConfirmationAddress {
            return CheckoutConfirmationAddress(id, true, companyName, street, city)
        }

        fun createShippingAddress(id: Long, recipient: String?, street: String?, city: String?): CheckoutConfirmationAddress {
            return CheckoutConfirmationAddress(id, false, recipient, street, city)
        }

        /**
         * Placeholder with id -1 and all text fields null. It keeps isBilling set, so empty
         * billing and shipping addresses are still told apart and, as data classes, compare
         * unequal.
         */
        fun createEmptyBillingAddress(): CheckoutConfirmationAddress {
            return createBillingAddress(-1, null, null, null)
        }

        fun createEmptyShippingAddress(): CheckoutConfirmationAddress {
            return createShippingAddress(-1, null, null, null)
        }

    }

}
