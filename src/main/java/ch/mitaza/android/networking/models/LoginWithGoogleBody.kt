/*
 * Carries a nullable token that Gson names id_token, a nullable email, optional otp, and
 * withGoogle defaulting to true.
 */
package ch.mitaza.android.networking.models

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class LoginWithGoogleBody(
    @SerializedName("id_token") val token: String?,
    val email: String?,
    val withGoogle: Boolean = true,
    val otp: JsonObject?
)
