/*
 * Holds the deals found together with a separate total count of deals.
 */
package ch.mitaza.android.presentation.search.data

data class DealsSearchResult(val deals: List<DealData>, val totalDeals: Int)
