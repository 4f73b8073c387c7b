/*
 * Network model that pairs an availability's display label with its type string.
 */
package ch.mitaza.android.search.data.datasource.api

public data class AvailabilityNM(
    public val label: String,
    public val type: String
)
