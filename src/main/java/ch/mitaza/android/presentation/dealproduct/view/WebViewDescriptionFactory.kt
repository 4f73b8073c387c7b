package ch.mitaza.android.presentation.dealproduct.view

import android.content.Context

/**
 * Factory for the WebViewDescriptionView of the description.
 */
object WebViewDescriptionFactory : (Context) -> WebViewDescriptionView {
    /**
     * Creates a new view on each call; no instance is reused.
     */
    override fun invoke(it: Context) = WebViewDescriptionView(it)
}
