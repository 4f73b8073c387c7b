package ch.mitaza.android.networking.graphql

/**
 * Data class for Prismic ref response
 */
data class PrismicRefModel(
    val refs: List<Ref>,
)
