/*
 * Models a filter read by Gson: a filter holds groups, each group holds options, and nearly every
 * field may arrive null.
 */
package ch.mitaza.android.networking.models.filtersort

import com.google.gson.annotations.SerializedName

data class FilterNM(
    val id: String?,
    val label: String?,
    val groups: List<GroupNM>?
) {
    companion object {
        const val ID_BRAND = "brand"
        const val ID_SIZE = "size"
    }

    data class GroupNM(
        val label: String?,
        val values: List<FilterOptionNM>?
    )

    data class FilterOptionNM(
        val id: String?,
        val label: String?,
        @SerializedName(value = "isSelected", alternate = ["selected"])
        val isSelected: Boolean,
        val legacyId: List<String>?
    ) {
        /**
         * True only when both id and label are non-null and contain non-whitespace text, so an
         * option with label "  " fails.
         */
        fun isValidFilter(): Boolean {
            return id != null && id.isNotBlank()
                    && label != null && label.isNotBlank()
        }
    }
}
