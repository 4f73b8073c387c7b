/*
 * Search request body with the query text under "search_query". group defaults to null when no
 * OffsetLimitNM is given.
 */
package ch.mitaza.android.search.data.datasource.api

import com.google.gson.annotations.SerializedName

data class SearchRequestNM(@SerializedName("search_query") val searchQuery: String, val group: OffsetLimitNM? = null)
