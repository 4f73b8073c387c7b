/*
 * Holds one saved address for display, with flags for whether it has coordinates and is the
 * default.
 */
package ch.mitaza.android.presentation.address.select.data

class AddressDisplayData(val id: Long,
                         val name: String,
                         val street: String,
                         val city: String,
                         val hasCoordinates: Boolean,
                         val isDefault: Boolean)
