package ch.mitaza.android.networking.models

import ch.mitaza.android.domain.legacy.channel.ChannelUtils
import ch.mitaza.android.networking.models.data.ChannelLightNM
import ch.mitaza.android.networking.models.data.SubnavNM

/**
 * Returns the first channel that ChannelUtils.isForCity accepts, or null.
 */
fun ReferenceDataNM.getCity(): ChannelLightNM? {
    return channels.firstOrNull { ChannelUtils.isForCity(it) }
}

fun ReferenceDataNM.getChannel(condition: (channel: ChannelLightNM) -> Boolean): ChannelLightNM? {
    return channels.firstOrNull(condition)
}

/**
 * Same lookup as getCity, but never returns null: it gives an empty list instead.
 */
fun ReferenceDataNM.getCities(): List<SubnavNM> {
    return channels.firstOrNull { ChannelUtils.isForCity(it) }?.subnav ?: mutableListOf()
}
