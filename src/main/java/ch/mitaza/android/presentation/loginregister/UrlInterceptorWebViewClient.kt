package ch.mitaza.android.presentation.loginregister

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web client of the Apple sign-in popup: once a page loads, runs jsToInject (which hands the
 * posted form to the JS bridge) and calls onPageLoaded; a navigation to redirectUrl is stopped and
 * ends in onRedirect. startUrl, when given, is the only other page the popup may open.
 */
class UrlInterceptorWebViewClient(
    private val redirectUrl: String,
    private val jsToInject: String?,
    private val startUrl: String?,
    private val onRedirect: () -> Unit,
    private val onPageLoaded: () -> Unit
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        intercept(view, request.url.toString())

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = intercept(view, url)

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // The form is posted to the redirect URL: read it before the page goes away.
        if (url.startsWith(redirectUrl)) {
            jsToInject?.let { view.evaluateJavascript(it, null) }
        }
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        jsToInject?.let { view.evaluateJavascript(it, null) }
        onPageLoaded()
    }

    private fun intercept(view: WebView, url: String): Boolean {
        if (url.startsWith(redirectUrl)) {
            jsToInject?.let { view.evaluateJavascript(it, null) }
            onRedirect()
            return true
        }
        return startUrl != null && !url.startsWith(startUrl)
    }
}
