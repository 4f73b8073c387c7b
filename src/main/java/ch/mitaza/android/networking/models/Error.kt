/*
 * Models a server error by title, code and type, with a flag for certain codes.
 */
package ch.mitaza.android.networking.models

data class Error(
    val title: String,
    val code: String,
    val type: String
) {
    /**
     * Computed once when the object is built; true only when code exactly equals one of these five
     * identifiers, compared case-sensitively.
     */
    val isForAddress = code in arrayOf(
        DetailedErrorNM.CHECKOUT_ADDRESS_INVALID_MESSAGE_IDENTIFIER,
        DetailedErrorNM.CHECKOUT_ADDRESS_FAILED_VALIDATION_MESSAGE_IDENTIFIER,
        DetailedErrorNM.CHECKOUT_ADDRESS_NO_GEO_COORDINATES_MESSAGE_IDENTIFIER,
        DetailedErrorNM.CHECKOUT_ADDRESS_NOT_IN_GEO_PERIMETER_MESSAGE_IDENTIFIER,
        DetailedErrorNM.CHECKOUT_ADDRESS_PARTIAL_GEO_DISCOVERY_MESSAGE_IDENTIFIER
    )
}
