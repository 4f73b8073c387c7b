/*
 * Adapts production query data to CarouselBannerData; a missing carousel document yields null from
 * both getters.
 */
package ch.mitaza.android.networking.graphql

import ch.mitaza.android.ProductionPromotionalCarouselBannerQuery

class ProductionCarouselBannerWrapper(
    val data: ProductionPromotionalCarouselBannerQuery.Data,
) : CarouselBannerData{

    override fun getScrollingSpeed(): Int? = data.production_channel_promotional_banners_carousel?.scrolling_speed_milsec

    /**
     * A body entry that is null or not this slice type still gives a wrapper, around null, so list
     * positions are kept.
     */
    override fun getBody(): List<BannerBody>? =
        data.production_channel_promotional_banners_carousel?.body?.map { body: ProductionPromotionalCarouselBannerQuery.Body? ->
            ProductionBannerBodyWrapper(
                body?.onProduction_channel_promotional_banners_carouselBody_channels__promo_carousel,
            )
        }
}
