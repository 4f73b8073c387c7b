package ch.mitaza.android.networking.models

import com.google.gson.JsonObject

/**
 * Body of POST v5/session for a registration with email and password.
 */
class RegisterWithEmailBody(
    val email: String?,
    val password: String?,
    val firstName: String?,
    val lastName: String?,
    val subscribed: Boolean?,
    val otp: JsonObject?
)
