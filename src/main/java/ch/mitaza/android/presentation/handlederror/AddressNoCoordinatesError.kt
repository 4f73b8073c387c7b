package ch.mitaza.android.presentation.handlederror

/**
 * The server could not place the address on the map (error code 1002); the user has to give an
 * exact address.
 */
class AddressNoCoordinatesError(
    throwable: Throwable,
    title: String?,
    message: String?,
    btnLabel: String?
) : HandledError(throwable, HandledErrorType.ADDRESS_NO_COORDINATES, title, message, btnLabel)
