/*
 * Joins a SearchResultProductsNM and a SearchResultSalesNM into the result that SearchApi.search
 * emits.
 */
package ch.mitaza.android.search.data.datasource.api

data class SearchResultNM(val products: SearchResultProductsNM, val sales: SearchResultSalesNM)
