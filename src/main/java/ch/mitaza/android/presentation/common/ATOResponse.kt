/*
 * Pairs one of five outcome kinds with an optional UI text message.
 */
package ch.mitaza.android.presentation.common

import ch.mitaza.android.ui.UiText

data class ATOResponse(val type: Type, val message: UiText?) {
    enum class Type {
        SUCCESS,
        CHALLENGE,
        WRONG_EXPIRED_OTP,
        DENY,
        ERROR
    }
}
