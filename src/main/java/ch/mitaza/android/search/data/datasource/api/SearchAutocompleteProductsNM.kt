/*
 * Gson model pairing the JSON "doc_count" value with a list of ProductAutocompleteNM docs.
 */
package ch.mitaza.android.search.data.datasource.api

import com.google.gson.annotations.SerializedName

data class SearchAutocompleteProductsNM(@SerializedName("doc_count") val docCount: Int, val docs: List<ProductAutocompleteNM>)
