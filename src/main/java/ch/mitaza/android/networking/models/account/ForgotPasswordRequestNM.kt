package ch.mitaza.android.networking.models.account

import com.google.gson.JsonObject

/**
 * Body of POST v3/user/password.
 */
class ForgotPasswordRequestNM(val email: String?, val otp: JsonObject?)
