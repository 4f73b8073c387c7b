package ch.mitaza.android.networking.models.data

/**
 * A sub-channel of a channel (e.g. one city of the city channel), as listed in the reference data.
 */
data class SubnavNM(
    val id: String,
    val code: String?,
    val channelInfo: ChannelInfoNM?
) {
    val name: String?
        get() = channelInfo?.title

    val url: String?
        get() = channelInfo?.urlIframe

    val isDefault: Boolean
        get() = channelInfo?.isDefault ?: false

    val isExcludeFromSubscription: Boolean
        get() = channelInfo?.isExcludeFromSubscription ?: false

    fun getSlug(languageCode: String): String? = channelInfo?.getSlug(languageCode)
}
