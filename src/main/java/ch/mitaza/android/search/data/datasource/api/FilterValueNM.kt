/*
 * Network model for one filter value, with its result count and optional nested groups.
 */
package ch.mitaza.android.search.data.datasource.api

public data class FilterValueNM(
    public final val id: String?,
    public final val label: String?,
    public final val count: Int,
    public final val groups: List<FilterGroupNM>?
) {
    /**
     * True only when both id and label contain a non-blank character; for example, id "5" with
     * label " " is not valid.
     */
    public final val isValidFilter: Boolean
        get() {
            if (this.id != null && !this.id.isBlank()) {
                if (this.label != null && !this.label.isBlank()) {
                    return true
                }
            }
            return false
        }
}
