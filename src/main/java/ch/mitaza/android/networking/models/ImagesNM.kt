package ch.mitaza.android.networking.models

import com.google.gson.annotations.SerializedName

/**
 * Image URLs of a sale in its sizes; `default` is the one the channel list shows.
 */
data class ImagesNM(
    val cover: String?,
    val thumb: String?,
    val xll: String?,
    @SerializedName("default") val defaultValue: String? = null,
)
