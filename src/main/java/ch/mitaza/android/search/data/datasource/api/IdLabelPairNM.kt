package ch.mitaza.android.search.data.datasource.api

/**
 * A theme or region value of a search product.
 */
data class IdLabelPairNM(
    val id: String,
    val label: String,
)
