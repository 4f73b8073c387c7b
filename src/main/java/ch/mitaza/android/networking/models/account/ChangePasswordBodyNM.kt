package ch.mitaza.android.networking.models.account

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Body of PATCH v3/user/password.
 */
class ChangePasswordBodyNM(
    @SerializedName("old") val oldPassword: String?,
    @SerializedName("new") val newPassword: String?,
    val otp: JsonObject?
)
