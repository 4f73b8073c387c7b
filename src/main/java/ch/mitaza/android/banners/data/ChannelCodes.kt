/*
 * Comma-separated channel codes, which parse() splits and trims into a list.
 */
package ch.mitaza.android.banners.data

import com.google.gson.annotations.SerializedName

data class ChannelCodes(@SerializedName("carousel_channel_codes") val channelCodes: String)
