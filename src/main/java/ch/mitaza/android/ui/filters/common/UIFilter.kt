/*
 * Models a filter option with optional nested children, and works out whether it is available and
 * whether it matches search text.
 */
package ch.mitaza.android.ui.filters.common

import androidx.compose.ui.text.font.FontWeight

data class UIFilter (
    val id: String,
    val name: String,
    val header: String? = null,
    val totalNum: String? = null,
    var isSelected: Boolean = false,
    val isChildFilter: Boolean = false,
    val alsoMatch: List<String>? = null,
    val children: List<UIFilter>? = null,
    val fontWeight: FontWeight? = null
) {
    /**
     * A missing or non-numeric count falls back to 0, so "5" is available while null or "abc" is
     * not.
     */
    val isAvailable: Boolean
        get() {
            return (totalNum?.toIntOrNull() ?: 0) > 0
        }

    /**
     * Case-insensitive substring search over the name, then the header, then each alsoMatch entry,
     * returning true at the first hit; for example, "zur" matches the name "Zurich".
     */
    fun matches(query: String): Boolean {
        if (name.lowercase().contains(query.lowercase())) return true
        if (header?.lowercase()?.contains(query.lowercase()) == true) return true

        alsoMatch?.let { strings ->
            strings.forEach { string ->
                if (string.lowercase().contains(query.lowercase())) return true
            }
        }

        return false
    }
}
