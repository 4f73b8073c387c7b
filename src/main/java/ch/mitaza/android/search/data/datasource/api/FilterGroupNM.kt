/*
 * Network model for a group of filter values; values can hold nested groups, which forms a tree.
 */
package ch.mitaza.android.search.data.datasource.api

public data class FilterGroupNM(
    public val values: List<FilterValueNM>
)
