/*
 * Wraps a list of sale ids; equality compares the list.
 */
package ch.mitaza.android.networking.models

data class SaleIdsContext(val saleIds: List<Long>)
