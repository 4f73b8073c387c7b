package ch.mitaza.android.search.presentation.results

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle

/**
 * Impression effect that is disposed together with the lifecycle of the used screen
 *
 * @property viewModel the search view model to notify on screenClosing
 * @property lifecycle the lifecycle to unregister the [ImpressionLifecycleObserver] from
 * @property lifecycleObserver the registered lifecycle observer that needs to be unregistered when
 * the screen is closed
 * @property trackImpressions should track impression events of currently visible products
 * functionality.
 */
internal class ImpressionTrackingEffect(
    private val viewModel: SearchResultsViewModel,
    private val lifecycle: Lifecycle,
    private val lifecycleObserver: ImpressionLifecycleObserver,
    private val trackImpressions: () -> Unit
) : DisposableEffectResult {

    /**
     * Runs once, when the effect leaves composition. The observer is removed before the last
     * trackImpressions call. A later onStop of the same lifecycle then cannot trigger another
     * round of tracking for this screen.
     */
    override fun dispose() {
        // DisposableEffect removed -> Screen is no longer shown
        // 1. Notify view model that screen is closed for impression tracking
        viewModel.onScreenClosed()
        // 2. Remove the lifecycle observer
        lifecycle.removeObserver(lifecycleObserver)
        // 3. Track final impressions!
        trackImpressions()
    }
}
