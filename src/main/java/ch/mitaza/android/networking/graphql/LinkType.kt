/*
 * Marks whether the parser chose a carousel image's internal or external link.
 */
package ch.mitaza.android.networking.graphql

enum class LinkType {
    EXTERNAL,
    INTERNAL
}
