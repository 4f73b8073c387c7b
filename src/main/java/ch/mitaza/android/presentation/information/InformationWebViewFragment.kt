package ch.mitaza.android.presentation.information

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import ch.mitaza.android.domain.UrlInteractor
import ch.mitaza.android.presentation.MitaZaActivity

/**
 * Shows one page of the website in a web view. The url is either absolute or a website path such
 * as "webview/faq", which is put under the website root in the app language.
 */
class InformationWebViewFragment : Fragment() {

    companion object {
        private const val KEY_URL = "url"

        @JvmStatic
        fun newInstance(url: String): InformationWebViewFragment = InformationWebViewFragment().apply {
            arguments = Bundle().apply { putString(KEY_URL, url) }
        }

        /**
         * Absolute links are kept, website paths get the website root and the language.
         */
        fun resolveUrl(urlOrPath: String, language: String): String =
            if (urlOrPath.startsWith("http")) urlOrPath
            else UrlInteractor.getWebsiteUrlWithPath(language, urlOrPath.removePrefix("/"))
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(requireContext())
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        val language = (requireActivity() as MitaZaActivity).applicationComponent
            .provideLanguageInteractor().getAppLanguage().language
        webView.loadUrl(resolveUrl(requireArguments().getString(KEY_URL)!!, language))
        return webView
    }

    override fun onDestroyView() {
        (view as? WebView)?.destroy()
        super.onDestroyView()
    }
}
