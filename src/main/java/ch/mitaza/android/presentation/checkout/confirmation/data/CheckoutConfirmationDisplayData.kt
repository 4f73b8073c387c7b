/*
 * Carries everything the checkout confirmation shows: cart summary, items, payment, addresses,
 * labelled details, an optional event, a warning and gift data. The constructor is private, so
 * instances come only from the nested Builder. Each with-method stores its values and returns the
 * same builder, so calls chain and a later call overwrites an earlier one. A value left unset
 * stays null, or 0 for the item count and remaining time, except the items data, which build
 * requires.
 */
package ch.mitaza.android.presentation.checkout.confirmation.data

import androidx.annotation.ColorRes
import ch.mitaza.android.presentation.customviews.GiftEarnedView
import ch.mitaza.android.presentation.customviews.checkoutitems.data.CheckoutItemsDisplayData
import ch.mitaza.android.ui.UiText

class CheckoutConfirmationDisplayData private constructor(
    val cartId: String?,
    val totalItemsCount: Int,
    val remainingTimeInMillis: Long,
    val totalFullPrice: String?,
    val totalDiscountedPrice: String?,
    val checkoutItemsDisplayData: CheckoutItemsDisplayData,
    val hotlinePhoneNumber: String?,
    val paymentType: String?,
    val paymentNumber: String?,
    val discountCode: String?,
    val giftsText: String?,
    val billingAddress: CheckoutConfirmationAddress?,
    val shippingAddress: CheckoutConfirmationAddress?,
    private val hasAddressNotes: Boolean,
    private val addressNotesFlags: String?,
    val details: List<Detail>?,
    val event: CheckoutConfirmationEvent?,
    val warningMessage: String?,
    val giftEarnedData: GiftEarnedView.Data?
) {

    /**
     * Build does not reset the builder, so calling it twice gives two objects with the same
     * values.
     */
    class Builder {

        private var remainingTimeInMillis: Long = 0
        private var checkoutItemsDisplayData: CheckoutItemsDisplayData? = null
        private var cartId: String? = null
        private var totalFullPrice: String? = null
        private var totalDiscountedPrice: String? = null
        private var totalItemsCount: Int = 0
        private var hotlinePhoneNumber: String? = null
        private var paymentType: String? = null
        private var paymentNumber: String? = null
        private var discountCode: String? = null
        private var gifts: String? = null
        private var billingAddress: CheckoutConfirmationAddress? = null
        private var shippingAddress: CheckoutConfirmationAddress? = null
        private var addressNotesFlags: String? = null
        private var hasAddressNotes: Boolean = false
        private var details: List<Detail>? = null
        private var event: CheckoutConfirmationEvent? = null
        private var warningMessage: String? = null
        private var giftEarnedData: GiftEarnedView.Data? = null

        /**
         * The parameter is non-null but the field starts as null, so skipping this call builds
         * with no gift-earned data.
         */
        fun withGiftEarnedTexts(giftEarnedData: GiftEarnedView.Data) = apply {
            this.giftEarnedData = giftEarnedData
        }

        fun withCheckoutItems(checkoutItemsDisplayData: CheckoutItemsDisplayData?) = apply {
            this.checkoutItemsDisplayData = checkoutItemsDisplayData
        }

        /**
         * Sets the four summary values together. Only the discounted price must be non-null here,
         * although the built field accepts null.
         */
        fun withSummary(cartId: String?,
                        totalItemsCount: Int,
                        totalFullPrice: String?,
                        totalDiscountedPrice: String) = apply {
            this.cartId = cartId
            this.totalItemsCount = totalItemsCount
            this.totalFullPrice = totalFullPrice
            this.totalDiscountedPrice = totalDiscountedPrice
        }

        fun withPaymentMethod(paymentType: String?, paymentNumber: String?) = apply {
            this.paymentType = paymentType
            this.paymentNumber = paymentNumber
        }

        fun withHotlineNumber(hotlinePhoneNumber: String?) = apply {
            this.hotlinePhoneNumber = hotlinePhoneNumber
        }

        fun withDiscountCode(discountCode: String?) = apply {
            this.discountCode = discountCode
        }

        /**
         * Kept as gifts here and passed into the giftsText field by build.
         */
        fun withGifts(gifts: String?) = apply {
            this.gifts = gifts
        }

        /**
         * Either address may be null; for placeholders, CheckoutConfirmationAddress offers empty
         * billing and shipping instances with id -1.
         */
        fun withAddresses(billingAddress: CheckoutConfirmationAddress?, shippingAddress: CheckoutConfirmationAddress?) = apply {
            this.billingAddress = billingAddress
            this.shippingAddress = shippingAddress
        }

        fun withAddressNotesFlags(addressNotesFlags: String?) = apply {
            this.addressNotesFlags = addressNotesFlags
        }

        fun withRemainingMillis(remainingMillis: Long) = apply {
            this.remainingTimeInMillis = remainingMillis
        }

        fun withDetails(details: List<Detail>?) = apply {
            this.details = details
        }

        fun withEvent(event: CheckoutConfirmationEvent?) = apply {
            this.event = event
        }

        fun withWarningMessage(warningMessage: String?) = apply {
            this.warningMessage = warningMessage
        }

        /**
         * Lets a caller check whether an event is set before building; calling withEvent(null)
         * clears it again.
         */
        fun hasEvent() = event != null

        /**
         * Throws NullPointerException if withCheckoutItems was never called or was given null,
         * because the items data is the one non-null argument filled from a nullable field.
         */
        fun build() = CheckoutConfirmationDisplayData(
            cartId,
            totalItemsCount,
            remainingTimeInMillis,
            totalFullPrice,
            totalDiscountedPrice,
            checkoutItemsDisplayData!!,
            hotlinePhoneNumber,
            paymentType,
            paymentNumber,
            discountCode,
            gifts,
            billingAddress,
            shippingAddress,
            hasAddressNotes,
            addressNotesFlags,
            details,
            event,
            warningMessage,
            giftEarnedData
        )

    }

    /**
     * One labelled row: label and value are UiText, and valueColorRes holds a color resource id
     * for the value, marked with the ColorRes annotation so lint checks it.
     */
    data class Detail(
        val label: UiText,
        val value: UiText,
        @ColorRes val valueColorRes: Int
    )

}
