/*
 * Holds one filter option for display; isSelected can change in place.
 */
package ch.mitaza.android.search.presentation.filters.common

data class UIFilter(
    val id: String,
    val name: String,
    val header: String? = null,
    val totalNum: String? = null,
    var isSelected: Boolean = false,
    val isChildFilter: Boolean = false,
    val alsoMatch: List<String>? = null,
) {


    /**
     * A null, non-numeric or zero count gives false; "12" gives true.
     */
    fun isAvailable(): Boolean = (totalNum?.toIntOrNull() ?: 0) > 0

    /**
     * Case-insensitive substring match on the name, then each alias; null aliases mean no match.
     */
    fun matches(query: String): Boolean =
       name.lowercase().contains(query.lowercase()) ||
               (alsoMatch?.any { alias ->
                   alias.lowercase().contains(query.lowercase())
               } ?: false)

}
