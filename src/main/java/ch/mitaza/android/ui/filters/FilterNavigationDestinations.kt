/*
 * Builds one route string per multi-select filter kind by putting that kind's key into a shared
 * route pattern; the object initializes all values together on first access.
 */
package ch.mitaza.android.ui.filters

object FilterNavigationDestinations {

    val THEME: String = multiSelectWithId("theme")
    val REGION: String = multiSelectWithId("region")
    val COLOR: String = multiSelectWithId("color")
    val GENDER: String = multiSelectWithId("gender")
    val DELIVERY: String = multiSelectWithId("delivery")
    val SIZE: String = multiSelectWithId("size")
    val CATEGORY: String = multiSelectWithId("category")
    val BRAND: String = multiSelectWithId("brand")

    /**
     * For example, "theme" gives "multiSelectFilters/theme", since the pattern holds "{id}" once.
     */
    private fun multiSelectWithId(id: String): String =
        "multiSelectFilters/{id}".replace(oldValue = "{id}", newValue = id)
}
