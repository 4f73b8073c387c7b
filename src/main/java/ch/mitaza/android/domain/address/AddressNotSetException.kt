package ch.mitaza.android.domain.address

/**
 * Thrown when a required checkout address is not set.
 */
class AddressNotSetException(message: String) : IllegalStateException(message)
