/*
 * The main url becomes wideImageUrl; mobileNative supplies the url and dimension.
 */
package ch.mitaza.android.banners.data

import com.google.gson.annotations.SerializedName

data class ChannelImage(
    val url: String,
    @SerializedName("mobile_native") val mobileNative: MobileNative
)
