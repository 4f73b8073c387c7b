/*
 * One carousel entry; either link may be absent, and parse() turns each entry into a
 * CarouselImage.
 */
package ch.mitaza.android.banners.data

import com.google.gson.annotations.SerializedName

data class Item(
    @SerializedName("carousel_channel_image") val image: ChannelImage,
    @SerializedName("carousel_channel_internal_link") val internalLink: String?,
    @SerializedName("carousel_channel_external_link") val externalLink: String?
)
