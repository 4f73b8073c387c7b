/*
 * Shows a website path or link in a web view inside an alert dialog with an OK button. The path
 * and language travel in the fragment arguments. The URL is built with
 * InformationWebViewFragment.resolveUrl, and the web view is destroyed when the dialog's view
 * goes.
 */
package ch.mitaza.android.presentation.information

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A website page (legal notice, privacy) in a dialog over the current screen, in the language of
 * the link that asked for it.
 */
class InformationWebViewDialog() : DialogFragment() {

    /**
     * The values go into arguments rather than fields, so the dialog still has them when the
     * system recreates it through the no-argument constructor.
     */
    constructor(path: String, language: String?) : this() {
        arguments = Bundle().apply {
            putString(KEY_PATH, path)
            putString(KEY_LANGUAGE, language)
        }
    }

    companion object {
        private const val KEY_PATH = "path"
        private const val KEY_LANGUAGE = "language"
    }

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val webView = WebView(requireContext())
        this.webView = webView
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // The path must be present, or the call throws. A missing language falls back to "fr".
        webView.loadUrl(InformationWebViewFragment.resolveUrl(args.getString(KEY_PATH)!!, args.getString(KEY_LANGUAGE) ?: "fr"))
        return AlertDialog.Builder(requireContext())
            .setView(webView)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    /**
     * The web view is destroyed and its reference dropped, so the dialog keeps no dead view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        webView?.destroy()
        webView = null
    }
}
