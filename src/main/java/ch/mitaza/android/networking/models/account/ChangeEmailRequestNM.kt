package ch.mitaza.android.networking.models.account

import com.google.gson.JsonObject

/**
 * Body of PATCH v3/user/email; otp carries the verification context when one is asked for.
 */
class ChangeEmailRequestNM(val email: String?, val otp: JsonObject?)
