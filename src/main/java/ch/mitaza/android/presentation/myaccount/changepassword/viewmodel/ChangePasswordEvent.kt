/*
 * UI event carrying the current and new password for one change request.
 */
package ch.mitaza.android.presentation.myaccount.changepassword.viewmodel

import ch.mitaza.android.presentation.uievents.fromui.FromUiEvent

data class ChangePasswordEvent(
        val oldPassword: String,
        val newPassword: String
) : FromUiEvent
