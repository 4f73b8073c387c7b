/*
 * Immutable profile display values, with the equality and copy that a data class provides.
 */
package ch.mitaza.android.presentation.myaccount.profile.data

data class MyProfileDisplayData(
    val contactPhoneNumber: String,
    val cityLabels: List<String>,
    val selectedIndex: Int,
    val showMyDevices: Boolean
)
