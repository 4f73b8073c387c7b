package ch.mitaza.android.networking.graphql

/**
 * Promotional carousel banners with the duration before scrolling
 */
data class PromotionalBanners(
    val banners: List<Banner>,
    val durationBeforeScroll: Int,
)
