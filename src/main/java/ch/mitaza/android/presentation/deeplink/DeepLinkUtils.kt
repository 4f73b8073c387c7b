/*
 * Decides whether a URL can be handled as a deep link: its host must equal one of two configured
 * website roots or be a subdomain of one.
 */
package ch.mitaza.android.presentation.deeplink

import android.content.res.Resources
import android.net.Uri
import ch.mitaza.android.R

object DeepLinkUtils {

    fun isValidDeepLink(resources: Resources, url: String): Boolean {
        val deepLinkUri = Uri.parse(url)

        val host = deepLinkUri.host ?: return false

        return isHostOf(host, resources.getString(R.string.website_root)) ||
                isHostOf(host, resources.getString(R.string.wow_root))
    }

    /**
     * A dot is required before the root, so for root "a.ch" the host "x.a.ch" matches but "xa.ch"
     * does not; an empty root matches nothing.
     */
    private fun isHostOf(host: String, root: String): Boolean {
        if (root.isEmpty()) return false
        return host.equals(root, ignoreCase = true) ||
                host.endsWith(".$root", ignoreCase = true)
    }

}
