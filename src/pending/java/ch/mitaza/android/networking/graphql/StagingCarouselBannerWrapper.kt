/*
 * Adapts staging query data to CarouselBannerData, mirroring the production wrapper; a missing
 * carousel document yields null from both getters.
 */
package ch.mitaza.android.networking.graphql

import ch.mitaza.android.StagingPromotionalCarouselBannerQuery

class StagingCarouselBannerWrapper(
    val data: StagingPromotionalCarouselBannerQuery.Data,
) : CarouselBannerData{

    override fun getScrollingSpeed(): Int? = data.staging_channel_promotional_carousels?.scrolling_speed_milsec

    /**
     * Body entries that are null or of another slice type still become wrappers, around null.
     */
    override fun getBody(): List<BannerBody>? = data.staging_channel_promotional_carousels?.body?.map { body: StagingPromotionalCarouselBannerQuery.Body? ->
        StagingBannerBodyWrapper(
            body?.onStaging_channel_promotional_carouselsBody_channels__promo_carousel,
        )
    }
}
