/*
 * Sales section of SearchResultNM: "doc_count" plus SaleResultNM docs, with no filters.
 */
package ch.mitaza.android.search.data.datasource.api

import com.google.gson.annotations.SerializedName

data class SearchResultSalesNM(@SerializedName("doc_count") val docCount: Int, val docs: List<SaleResultNM>)
