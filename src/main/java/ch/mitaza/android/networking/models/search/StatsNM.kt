package ch.mitaza.android.networking.models.search

/**
 * Counts over a whole result list (all pages).
 */
data class StatsNM(val total: Int)
