/*
 * UI event carrying the entered OTP pin and an optional replacement verification context.
 */
package ch.mitaza.android.presentation.myaccount.changepassword.viewmodel

import ch.mitaza.android.presentation.uievents.fromui.FromUiEvent
import com.google.gson.JsonObject

data class RetryEvent(
        val pin: String?,
        val newOtpContext: JsonObject?
) : FromUiEvent
