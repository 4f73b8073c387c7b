/*
 * Products section of SearchResultNM: "doc_count", ProductResultNM docs and FiltersNM. Only this
 * section has filters.
 */
package ch.mitaza.android.search.data.datasource.api

import com.google.gson.annotations.SerializedName

data class SearchResultProductsNM(@SerializedName("doc_count") val docCount: Int, val docs: List<ProductResultNM>, val filters: FiltersNM)
