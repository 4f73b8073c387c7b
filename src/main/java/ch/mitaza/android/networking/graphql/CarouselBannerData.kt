/*
 * The raw carousel response: nullable banner bodies plus a scrolling speed, both read by parse().
 */
package ch.mitaza.android.networking.graphql

interface CarouselBannerData {
    val body: List<BannerBody>?
    val scrollingSpeed: Int?
}
