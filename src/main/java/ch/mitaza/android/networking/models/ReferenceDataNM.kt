/*
 * Models one reference data object, with nested types for payment methods, customer care, return
 * reasons, cart settings, account prefixes and contact form subjects. Extension functions search
 * its channel list in order and return the first match. When several channels qualify, the
 * earliest in the list wins.
 */
package ch.mitaza.android.networking.models

import ch.mitaza.android.domain.legacy.channel.ChannelUtils
import ch.mitaza.android.networking.models.data.ChannelLightNM
import ch.mitaza.android.networking.models.data.SubnavNM

/**
 * Returns the first channel that ChannelUtils.isForCity accepts, or null when none does or the
 * list is empty.
 */
fun ReferenceDataNM.getCity(): ChannelLightNM? {
    return channels.firstOrNull { ChannelUtils.isForCity(it) }
}

/**
 * General form of getCity: the caller's predicate picks the first matching channel, or null if
 * none matches.
 */
fun ReferenceDataNM.getChannel(condition: (channel: ChannelLightNM) -> Boolean): ChannelLightNM? {
    return channels.firstOrNull(condition)
}

fun ReferenceDataNM.getCities(): List<SubnavNM> {
    // Runs the same search as getCity and returns that channel's subnav. When no channel matches,
    // it returns a new empty list instead of null.
    return channels.firstOrNull { ChannelUtils.isForCity(it) }?.subnav ?: mutableListOf()
}

data class ReferenceDataNM(
    val channels: List<ChannelLightNM>,
    val minAppVersion: String?,
    val recommendedAppVersion: String?,
    val contactPhone: String?,
    val paymentMethods: List<PaymentMethod>?,
    val isShowSubscription: Boolean,
    val globalQueue: String?,
    val maxAddToCartQuantity: Int,
    val customerCare: CustomerCare?,
    val isApproovEnabled: Boolean,
    val approovNumberOfTries: Int,
    val driverLanguages: List<String>?,
    val returnProductReasons: List<ReturnReason>?,
    val atoApiKey: String?,
    val passwordPolicyNM: PasswordPolicyNM?,
    val deviceManagementDisabledVersions: List<String>?,
    val deviceManagementActive: Boolean,
    val beamer: BeamerNM?,
    val appleSigninServices: AppleSigninServicesNM?,
    val maxDaysForReturn: Int?,
    val cartConfig: CartConfigNM?,
    val account: AccountNM?,
    val contactForm: ContactForm?,
) {

    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor for this
     * class.
     */
    data class PaymentMethod(
        val id: String? = null,
        val datatransId: String? = null,
        val label: String? = null,
        val isCreditCard: Boolean = false,
        val detectionPattern: String? = null,
    )

    data class CustomerCare(
        val openHours: String,
        val phone: String,
        val email: String,
    )

    data class ReturnReason(
        val id: Int,
        val value: String,
        val label: String,
        val sort: Int
    )

    /**
     * Groups the cart lifetime with the price rule notification settings.
     */
    data class CartConfigNM(
        val lifetime: Int,
        val shoppingCartPriceRuleNotification: PriceRuleNM,
    )

    data class AccountNM(
        val prefix: List<Prefix>,
    )

    /**
     * Pairs a raw value with its label in four languages.
     */
    data class Prefix(
        val raw: String,
        val label: Label,
    )

    /**
     * Holds one text for each of the keys de, fr, en and it. All four are non-null.
     */
    data class Label(
        val de: String,
        val fr: String,
        val en: String,
        val it: String,
    )

    data class PriceRuleNM(
        val active: Boolean,
        val minimalAmount: Float,
    )

    data class ContactForm(
        val subjectList: List<SubjectList>,
    )

    /**
     * Each subject has a flag that tells whether it shows an order dropdown.
     */
    data class SubjectList(
        val id: String,
        val label: String,
        val hasToDisplayOrderDropdown: Boolean,
    )
}
