/*
 * Builds a dialog holding a WebView that loads the Apple authorization URL with JavaScript
 * enabled. The dialog is created first because the WebView client and the JavaScript bridge both
 * close it from their callbacks. The bridge gets the state value and forwards the token to
 * onTokenReceived.
 */
package ch.mitaza.android.presentation.loginregister.common.view

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.webkit.WebView
import ch.mitaza.android.presentation.loginregister.FormInterceptorInterface
import ch.mitaza.android.presentation.loginregister.OnDataReceived
import ch.mitaza.android.presentation.loginregister.UrlInterceptorWebViewClient

/**
 * Shows a WebView-based Apple Sign-In popup that:
 * - Dismisses when the redirect URL is intercepted (via [UrlInterceptorWebViewClient])
 * - Receives the token from the injected JS (via [FormInterceptorInterface])
 */
fun showAppleSignInPopup(
    context: Context,
    appleAuthURLFull: String,
    appleRedirectURL: String,
    state: String,
    onTokenReceived: (String) -> Unit,
) {
    val appleLoginDialog = Dialog(context)

    val appleLoginWebView = WebView(context).apply {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false

        webViewClient = UrlInterceptorWebViewClient(
            appleRedirectURL,
            FormInterceptorInterface.JS_TO_INJECT,
            null,
            { appleLoginDialog.dismiss() },
            {
                // Size the WebView to 90% of the visible window height
                appleLoginDialog.window?.let { window ->
                    val displayRectangle = Rect()
                    window.decorView.getWindowVisibleDisplayFrame(displayRectangle)
                    layoutParams.height = (displayRectangle.height() * 0.9f).toInt()
                    // Assigning layoutParams back to itself makes the view relayout with the new
                    // height; changing the field alone does not.
                    layoutParams = layoutParams
                }
            }
        )

        // The injected script and the bridge below both need JavaScript enabled.
        settings.javaScriptEnabled = true
        // The injected script reaches this object under the name given in the second argument, so
        // the two must match.
        addJavascriptInterface(
            FormInterceptorInterface(state, object : OnDataReceived {
                override fun onTokenReceived(tokenId: String) {
                    onTokenReceived(tokenId)
                    // The caller gets the token before the popup closes.
                    appleLoginDialog.dismiss()
                }
            }),
            "FormInterceptorInterface"
        )

        // Loading starts before the dialog is shown.
        loadUrl(appleAuthURLFull)
    }

    appleLoginDialog.setContentView(appleLoginWebView)
    appleLoginDialog.show()
}
