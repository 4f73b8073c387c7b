/*
 * Turns raw carousel data into PromotionalBanners: each banner body becomes a Banner, and Gson
 * re-serializes each image field into a schema to get its URL and dimensions. An image field that
 * throws a null-pointer or JSON parse error is dropped, so one bad image does not discard its
 * banner. Missing lists become empty, and a missing scrolling speed becomes 0.
 */
package ch.mitaza.android.networking.graphql

import com.google.gson.Gson
import com.google.gson.JsonParseException

private fun createBanner(
    body: BannerBody,
    gson: Gson
): Banner {
    val bodyChannelCodes = body.channelCodes
    // For example, "A, B" becomes ["A", "B"]; a null string gives an empty list.
    val channelCodes = bodyChannelCodes?.split(",")?.map { channelCode ->
        channelCode.trim()
    } ?: emptyList()
    val carouselImages = body.fields?.mapNotNull { field ->
        try {
            createCarouselImage(field, gson)
        } catch (e: NullPointerException) {
            null
        } catch (e: JsonParseException) {
            null
        }
    } ?: emptyList()
    return Banner(channelCodes, carouselImages)
}

private fun createCarouselImage(
    field: Field,
    gson: Gson
): CarouselImage {
    val carouselChannelImage = field.carouselChannelImage
    // The untyped map is turned back into JSON so Gson can bind it to ChannelImageSchema.
    val json = gson.toJson(carouselChannelImage)
    val channelImageSchema = gson.fromJson(json, ChannelImageSchema::class.java)
    val mobileNative = channelImageSchema.mobile_native
    val externalLinkUrl = field.carouselChannelExternalLink ?: ""
    val internalLinkUrl = field.carouselChannelInternalLink ?: ""
    // A non-empty internal link takes precedence over the external one
    val linkUrl = if (internalLinkUrl.isNotEmpty()) internalLinkUrl else externalLinkUrl
    // When both links are empty, linkUrl equals the empty internal link, so the type is INTERNAL
    // and the value is null.
    val type = if (linkUrl == internalLinkUrl) LinkType.INTERNAL else LinkType.EXTERNAL
    val inLinkUrl = if (linkUrl.isNotEmpty()) linkUrl else null
    return CarouselImage(
        imageUrl = mobileNative.url,
        linkUrl = CarouselImageLink(
            type = type,
            value = inLinkUrl
        ),
        dimension = mobileNative.dimensions.mapToDomain()
    )
}

private fun DimensionsSchema.mapToDomain(): CarouselImageDimension {
    return CarouselImageDimension(
        height = this.height,
        width = this.width
    )
}

fun CarouselBannerData.parse(): PromotionalBanners {
    val gson = Gson()
    val banners = body?.map { bannerBody ->
        createBanner(bannerBody, gson)
    } ?: emptyList()
    return PromotionalBanners(
        banners = banners,
        scrollingSpeed = scrollingSpeed ?: 0
    )
}
