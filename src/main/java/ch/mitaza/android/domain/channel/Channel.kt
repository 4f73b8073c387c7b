/*
 * Channel is an immutable description of a navigation channel, and its companion builders are the
 * intended way to create one, each fixing the Type and filling the remaining fields. Top-level
 * builders reuse one id and one code for both the main and own slots, while the city, embedded and
 * subnav builders keep a parent main id separate from the channel's own id. Two mutable properties
 * in the class body carry UI state that changes after construction.
 */
package ch.mitaza.android.domain.channel

import ch.mitaza.android.networking.models.data.ChannelLightNM
import ch.mitaza.android.networking.models.data.Jumptype
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.networking.models.data.SubnavNM

/**
 * The constructor is private, so outside code goes through the companion builders; the fourteen
 * parameters are positional and those builders rely on this exact order.
 */
data class Channel private constructor(
    val type: Type,
    val mainId: String,
    val id: String,
    val mainCode: String?,
    val code: String?,
    val label: String,
    val isVisible: Boolean,
    val jumpType: Jumptype?,
    val jumpValue: String?,
    val jumpToSaleType: SaleType?,
    val jumpQueueId: String?,
    val iconUrl: String?,
    val embeddedUrl: String?,
    val subChannels: List<Channel>?
) {

    enum class Type {
        HOMEPAGE,
        CITY,
        TRAVEL,
        OUTLET,
        REGULAR,
        EMBEDDED,
        EMPTY
    }

    /**
     * Declared in the body rather than the constructor, so this and selectedSale are left out of
     * equals, hashCode, toString and copy; two channels that differ only in these compare equal.
     */
    var appliedFilters: ArrayList<String>? = null

    var selectedSale: String? = null

    companion object {
        /**
         * A placeholder of Type.EMPTY whose text fields are all "N/A", which is visible and has no
         * jump, icon, embedded URL or subchannels.
         */
        private val EMPTY_CHANNEL = Channel(
            type = Type.EMPTY,
            mainId = "N/A",
            id = "N/A",
            mainCode = "N/A",
            code = "N/A",
            label = "N/A",
            subChannels = null,
            embeddedUrl = null,
            isVisible = true,
            jumpType = null,
            jumpValue = null,
            jumpToSaleType = null,
            jumpQueueId = null,
            iconUrl = null
        )

        /**
         * A city channel keeps a distinct mainId and id and may carry subchannels; its embeddedUrl
         * is always null.
         */
        fun buildCityChannel(
            mainId: String,
            id: String,
            mainCode: String,
            code: String?,
            label: String,
            isVisible: Boolean,
            jumpType: Jumptype?,
            jumpValue: String?,
            jumpToSaleType: SaleType?,
            jumpQueueId: String?,
            iconUrl: String?,
            subChannels: List<Channel>?
        ) = Channel(Channel.Type.CITY, mainId, id, mainCode, code, label, isVisible, jumpType, jumpValue, jumpToSaleType, jumpQueueId, iconUrl, null, subChannels)

        /**
         * Alongside buildPartialChannelForSubnav, this is the only builder that sets embeddedUrl.
         */
        fun buildEmbeddedChannel(
            mainId: String,
            id: String,
            mainCode: String,
            code: String?,
            label: String,
            isVisible: Boolean,
            jumpType: Jumptype?,
            jumpValue: String?,
            jumpToSaleType: SaleType?,
            jumpQueueId: String?,
            iconUrl: String?,
            embeddedUrl: String?,
            subChannels: List<Channel>?
        ) = Channel(Channel.Type.EMBEDDED, mainId, id, mainCode, code, label, isVisible, jumpType, jumpValue, jumpToSaleType, jumpQueueId, iconUrl, embeddedUrl, subChannels)

        /**
         * Passes id as both mainId and id and code as both mainCode and code, with no embedded URL
         * and no subchannels; the outlet, regular and travel builders below follow the same
         * pattern.
         */
        fun buildHomepageChannel(
            id: String,
            code: String?,
            label: String,
            isVisible: Boolean,
            jumpType: Jumptype?,
            jumpValue: String?,
            jumpToSaleType: SaleType?,
            jumpQueueId: String?,
            iconUrl: String?
        ) = Channel(Channel.Type.HOMEPAGE, id, id, code, code, label, isVisible, jumpType, jumpValue, jumpToSaleType, jumpQueueId, iconUrl, null, null)

        fun buildOutletChannel(
            id: String,
            code: String?,
            label: String,
            isVisible: Boolean,
            jumpType: Jumptype?,
            jumpValue: String?,
            jumpToSaleType: SaleType?,
            jumpQueueId: String?,
            iconUrl: String?
        ) = Channel(Channel.Type.OUTLET, id, id, code, code, label, isVisible, jumpType, jumpValue, jumpToSaleType, jumpQueueId, iconUrl, null, null)

        /**
         * Combines a parent channel with one of its subnav entries: the type string maps to a
         * Type, for example "embed" to EMBEDDED, and any unlisted value gives REGULAR. Main id,
         * main code and icon come from the parent, while id, code, label and embedded URL come
         * from the subnav; a null subnav name becomes "N/A". The result is always visible and has
         * no jump data or subchannels.
         */
        fun buildPartialChannelForSubnav(
            channelLightNM: ChannelLightNM,
            subnavNM: SubnavNM
        ) = Channel(
            when (channelLightNM.type) {
                "travel" -> Type.TRAVEL
                "homepage" -> Type.HOMEPAGE
                "outlet" -> Type.OUTLET
                "city" -> Type.CITY
                "embed" -> Type.EMBEDDED
                else -> Type.REGULAR
            },
            channelLightNM.id,
            subnavNM.id,
            channelLightNM.code,
            subnavNM.code,
            subnavNM.name ?: "N/A",
            true,
            null,
            null,
            null,
            null,
            channelLightNM.icon,
            subnavNM.url,
            null
        )

        fun buildRegularChannel(
            id: String,
            code: String?,
            label: String,
            isVisible: Boolean,
            jumpType: Jumptype?,
            jumpValue: String?,
            jumpToSaleType: SaleType?,
            jumpQueueId: String?,
            iconUrl: String?
        ) = Channel(Type.REGULAR, id, id, code, code, label, isVisible, jumpType, jumpValue, jumpToSaleType, jumpQueueId, iconUrl, null, null)

        fun buildTravelChannel(
            id: String,
            code: String?,
            label: String,
            isVisible: Boolean,
            jumpType: Jumptype?,
            jumpValue: String?,
            jumpToSaleType: SaleType?,
            jumpQueueId: String?,
            iconUrl: String?
        ) = Channel(Channel.Type.TRAVEL, id, id, code, code, label, isVisible, jumpType, jumpValue, jumpToSaleType, jumpQueueId, iconUrl, null, null)
    }
}
