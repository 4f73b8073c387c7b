/*
 * A raw image field: optional internal and external links plus an untyped image map that Gson
 * re-reads.
 */
package ch.mitaza.android.networking.graphql

interface Field {
    val carouselChannelExternalLink: String?
    val carouselChannelImage: HashMap<*, *>
    val carouselChannelInternalLink: String?
}
