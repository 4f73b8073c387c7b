/*
 * Finds channels by id and tests whether a channel is for a city or the homepage, from either a
 * network model, a raw type string or a domain Channel.
 */
package ch.mitaza.android.domain.legacy.channel

import ch.mitaza.android.domain.channel.Channel
import ch.mitaza.android.networking.models.data.ChannelNM

internal object ChannelUtils {

    fun findChannelWithId(channelId: String, list: List<Channel>?): Channel? =
        list?.find { it.id == channelId }

    fun isForCity(channelNm: ChannelNM?): Boolean {
        // A null model counts as neither city nor homepage.
        return channelNm != null && isForCity(channelNm.type)
    }

    fun isForHomepage(channelNm: ChannelNM?): Boolean {
        return channelNm != null && isForHomepage(channelNm.type)
    }

    fun isForCity(channelType: String?): Boolean {
        // The comparison ignores case, so "City" and "CITY" both match.
        return channelType != null && channelType.equals("city", true)
    }

    fun isForHomepage(channelType: String?): Boolean {
        return channelType != null && channelType.equals("homepage", true)
    }

    /**
     * The domain Channel is checked against its enum type, not a string.
     */
    fun isForCity(channel: Channel?): Boolean {
        return channel != null && channel.type == Channel.Type.CITY
    }

}
