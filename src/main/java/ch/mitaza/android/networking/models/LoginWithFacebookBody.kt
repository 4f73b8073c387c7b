/*
 * Carries a Facebook token and email, optional otp JSON, and withFacebook defaulting to true.
 */
package ch.mitaza.android.networking.models

import com.google.gson.JsonObject

data class LoginWithFacebookBody(
    val facebookToken: String,
    val email: String,
    val withFacebook: Boolean = true,
    val otp: JsonObject?
)
