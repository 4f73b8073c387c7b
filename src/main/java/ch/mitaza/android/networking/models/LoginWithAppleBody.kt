/*
 * Carries a token and optional otp JSON, with withApple defaulting to true.
 */
package ch.mitaza.android.networking.models

import com.google.gson.JsonObject

data class LoginWithAppleBody(val token: String, val withApple: Boolean = true, val otp: JsonObject?)
