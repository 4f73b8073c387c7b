package ch.mitaza.android.presentation.handlederror;

/**
 * A handled error type.
 */
public enum HandledErrorType {
    // No error. To reset
    NO_ERROR,
    // 503 or 504 while screen data is to be shown
    MAINTENANCE_NO_SCREEN_DATA,
    // 503 or 504 for a failed action
    MAINTENANCE_FAILED_ACTION,
    // A poor network in the device (socket timeout)
    POOR_NETWORK,
    // No coordinates found for the address
    ADDRESS_NO_COORDINATES,
    // The address is not in range
    ADDRESS_NOT_IN_RANGE,
    // Stock error
    STOCK_ERROR,
    // ATO challenge
    ATO_CHALLENGE,
    // Error with wrong or expired OTP
    ATO_WRONG_EXPIRED_OTP,
    // ATO deny
    ATO_DENY,
    GENERIC_ERROR
}
