/*
 * Serves as the cleanup result of a disposable effect. On dispose it tells the view model that the
 * screen closed, detaches the impression observer and tracks impressions once more.
 */
package ch.mitaza.android.brand.presentation.details

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle

class ScreenDisposable(
    private val viewModel: BrandDetailsViewModel,
    private val lifecycle: Lifecycle,
    private val observer: ImpressionLifecycleObserver,
    private val trackImpressions: () -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onScreenClosed()
        lifecycle.removeObserver(observer)
        trackImpressions()
    }
}
