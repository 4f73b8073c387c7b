package ch.mitaza.android.networking.graphql

import ch.mitaza.android.networking.prismic.Ref

/**
 * Data class for Prismic ref response
 */
data class PrismicRefModel(
    val refs: List<Ref>,
)
