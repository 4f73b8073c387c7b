/*
 * Gson root model; parse() turns each body entry into one Banner.
 */
package ch.mitaza.android.banners.data

import com.google.gson.annotations.SerializedName

data class BannersPrismicModel(
    @SerializedName("scrolling_speed_milsec") val scrollingSpeed: Int,
    val body: List<Body>
)
