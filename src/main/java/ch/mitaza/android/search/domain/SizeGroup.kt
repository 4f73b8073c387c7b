/*
 * Pairs an optional group name with the size values listed under it.
 */
package ch.mitaza.android.search.domain

data class SizeGroup(
    val name: String?,
    val values: List<String>
)
