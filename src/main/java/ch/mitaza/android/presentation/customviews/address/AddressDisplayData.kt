/*
 * Carries the optional fields of one displayed address, plus a default flag.
 */
package ch.mitaza.android.presentation.customviews.address

/**
 * Every parameter has a default, so AddressDisplayData() is valid; only lat and lng can change
 * after construction.
 */
data class AddressDisplayData(
    val id: Long? = null,
    val prefix: String? = null,
    val firstName: String?   = null,
    val lastName: String?    = null,
    val company: String? = null,
    val streetAddress: String? = null,
    val additionalAddress: String? = null,
    val postalCode: String? = null,
    val city: String? = null,
    val phoneNumber: String? = null,
    var lat: String? = null,
    var lng: String? = null,
    val isDefault: Boolean = false
)
