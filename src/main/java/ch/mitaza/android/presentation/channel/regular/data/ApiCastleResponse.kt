/*
 * Pairs one of four outcome types with an optional message.
 */
package ch.mitaza.android.presentation.channel.regular.data

class ApiCastleResponse(
    val type: Type,
    val message: String?
) {
    enum class Type {
        SUCCESS, CHALLENGE, DENY, ERROR;
    }
}
