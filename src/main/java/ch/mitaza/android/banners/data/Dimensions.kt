package ch.mitaza.android.banners.data

import com.google.gson.annotations.SerializedName

/**
 * Size in pixels of a banner image rendition.
 */
data class Dimensions(
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int
)
