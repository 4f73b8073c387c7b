package ch.mitaza.android.presentation.handlederror

/**
 * The server refused the address (error code 1003): the sales in saleIds do not deliver there.
 * A missing id list counts as empty.
 */
class AddressNotInRangeError(
    saleIds: List<Long>?,
    throwable: Throwable,
    title: String?,
    message: String?,
    btnLabel: String?
) : HandledError(throwable, HandledErrorType.ADDRESS_NOT_IN_RANGE, title, message, btnLabel) {

    val saleIds: List<Long> = saleIds ?: emptyList()
}
