/*
 * Pulls the "sortBy" query values out of a banner link, but only when that link is a deep link to
 * the given channel. To decide this, it checks the link against a deep-link pattern list and maps
 * pattern ids to channel ids through a channel list. init() loads both lists on an IO thread and
 * stores them on the main thread. Until both loads succeed, getFiltersForChannel returns an empty
 * list.
 */
package ch.mitaza.android.util

import android.annotation.SuppressLint
import android.net.Uri
import ch.mitaza.android.domain.channel.Channel
import ch.mitaza.android.domain.channel.ChannelInteractor
import ch.mitaza.android.networking.api.DeepLinkSchemaApi
import ch.mitaza.android.networking.models.Pattern
import ch.mitaza.android.networking.models.matches
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ChannelBannerClickHelper(private val deepLinkSchemaApi: DeepLinkSchemaApi, private val channelInteractor: ChannelInteractor) {

    private var schema: List<Pattern>? = null
    private var channels: List<Channel>? = null

    /**
     * A path that is empty or just "/" gains a "fr" segment, so patterns can match a bare host
     * link. A null path is not counted as length 0, so such a link is returned unchanged.
     */
    private fun ensureLanguage(deeplink: String): String {
        val uri = Uri.parse(deeplink)
        return if (uri.path?.length == 0 || uri.path?.length == 1) {
            uri.buildUpon().appendEncodedPath("fr").build().toString()
        } else {
            deeplink
        }
    }

    fun getFiltersForChannel(channelId: String, link: String?): List<String> {
        if (link == null) return emptyList()

        val url = ensureLanguage(link)
        // If the schema has not loaded, nothing is matched. Patterns are tried in list order, and
        // the first pattern that matches and points at this channel decides the result.
        schema?.forEach { pattern ->
            if (pattern.matches(url, trailingSlash = true) && listOf("channel", "channel_config").contains(pattern.redirectTo)) {
                // check the channelId of the link, if it doesn't match with the current channel
                //  then the next matching pattern is tried.
                val directChannelId = channels?.firstOrNull { channel -> channel.code == pattern.id }?.id
                // If the channels have not loaded, directChannelId is null and never equals
                // channelId.
                if (directChannelId == channelId) {
                    // The values are read from the original link, not the language-adjusted url.
                    // For example, "?sortBy=a&sortBy=b" gives ["a", "b"].
                    return Uri.parse(link).getQueryParameters("sortBy")
                }
            }
        }

        return emptyList()
    }

    /**
     * The two requests run independently. A failure is only logged and leaves its field null, so
     * matching stays empty.
     */
    @SuppressLint("CheckResult")
    fun init() {
        deepLinkSchemaApi.getDeepLinkSchema()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                schema = it
            }, {
                Timber.e(it)
            })

        channelInteractor.getChannels()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                channels = it
            }, {
                Timber.e(it)
            })
    }
}
