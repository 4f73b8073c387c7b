/*
 * Holds one gift row: its id, shown name and mutable selection flag.
 */
package ch.mitaza.android.presentation.checkout.gifts.data

data class GiftDisplayData(val id: Long, val name: String, var isSelected: Boolean)
