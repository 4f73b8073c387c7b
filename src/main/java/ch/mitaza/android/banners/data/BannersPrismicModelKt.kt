@file:JvmName("BannersPrismicModelKt")

package ch.mitaza.android.banners.data

import ch.mitaza.android.banners.domain.Banner
import ch.mitaza.android.banners.domain.CarouselImage
import ch.mitaza.android.banners.domain.CarouselImageDimension
import ch.mitaza.android.banners.domain.CarouselImageLink
import ch.mitaza.android.banners.domain.LinkType
import ch.mitaza.android.banners.domain.PromotionalBanners

/**
 * Channel codes are split on commas and trimmed, so "ch, de" becomes ["ch", "de"]. A blank string
 * gives [""].
 */
fun BannersPrismicModel.parse(): PromotionalBanners = PromotionalBanners(
    banners = body.map { banner ->
        Banner(
            channelCodes = banner.primary.channelCodes.split(",").map { it.trim() },
            carouselImages = banner.items.mapNotNull { item ->
                val internalLink = item.internalLink
                val externalLink = item.externalLink
                // A non-blank internal link wins. Otherwise the link is external and takes
                // externalLink as is, which may be null or blank. localUrl and dimension come from
                // the mobile rendition, and prismicUrl from the main image. An item whose image
                // parts Gson left null is skipped instead of failing the whole response.
                try { CarouselImage(
                    imageUrl = item.image.mobileNative.url,
                    linkUrl = CarouselImageLink(
                        type = if (!internalLink.isNullOrBlank()) LinkType.INTERNAL else LinkType.EXTERNAL,
                        value = if (!internalLink.isNullOrBlank()) internalLink else externalLink
                    ),
                    dimension = CarouselImageDimension(
                        item.image.mobileNative.dimensions.height,
                        item.image.mobileNative.dimensions.width
                    ),
                    wideImageUrl = item.image.url
                ) } catch (e: NullPointerException) { null }
            }
        )
    },
    durationBeforeScroll = scrollingSpeed
)
