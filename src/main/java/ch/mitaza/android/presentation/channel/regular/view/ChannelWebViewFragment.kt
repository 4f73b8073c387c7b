package ch.mitaza.android.presentation.channel.regular.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import ch.mitaza.android.domain.UrlInteractor

/**
 * An embedded channel: the channel's web page in a web view instead of the native deal list.
 */
class ChannelWebViewFragment : Fragment() {

    companion object {
        private const val KEY_URL = "url"

        fun newInstance(url: String?): ChannelWebViewFragment = ChannelWebViewFragment().apply {
            arguments = Bundle().apply { putString(KEY_URL, url) }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(requireContext())
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        // Relative channel links are put under the website root.
        UrlInteractor.ensureValidJumpToLink(arguments?.getString(KEY_URL))?.let { webView.loadUrl(it) }
        return webView
    }
}
