/*
 * Gson model pairing the JSON "doc_count" value with a list of SaleAutocompleteNM docs.
 */
package ch.mitaza.android.search.data.datasource.api

import com.google.gson.annotations.SerializedName

data class SearchAutocompleteSalesNM(@SerializedName("doc_count") val docCount: Int, val docs: List<SaleAutocompleteNM>)
