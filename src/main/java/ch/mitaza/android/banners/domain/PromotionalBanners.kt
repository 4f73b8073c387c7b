/*
 * Holds the banners list and durationBeforeScroll, the value PromotionalBannersInteractor caches.
 */
package ch.mitaza.android.banners.domain

data class PromotionalBanners (val banners: List<Banner>, val durationBeforeScroll: Int)
