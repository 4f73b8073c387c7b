/*
 * Captcha check answer; a null validity reads as not valid.
 */
package ch.mitaza.android.networking.models

/**
 * Answer of POST v1/captcha/android.
 */
class VerifyCaptchaNM(private val validCaptcha: Boolean?, val message: String?) {
    fun isValidCaptcha(): Boolean = validCaptcha == true
}
