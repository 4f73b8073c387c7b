/*
 * Describes the body of a brand search: a text query plus Filters.
 */
package ch.mitaza.android.brand.data.api

import ch.mitaza.android.brand.domain.Filters

import com.google.gson.annotations.SerializedName

/**
 * searchQuery serializes as search_query; filters keeps its own name.
 */
data class SearchBrandRequestNM constructor(
    @SerializedName(value = "search_query")
    val searchQuery: String,
    val filters: Filters
)
