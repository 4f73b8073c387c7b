/*
 * Carries email and password credentials plus an optional otp JSON object.
 */
package ch.mitaza.android.networking.models

import com.google.gson.JsonObject

data class LoginWithEmailBody(val email: String, val password: String, val otp: JsonObject?)
