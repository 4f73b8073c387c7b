package ch.mitaza.android.search.presentation.results

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Lifecycle observer that should cause the impression to be tracked, when the lifecycle owner is
 * getting stopped
 *
 * @property trackImpressions should track impression events of currently visible products
 * functionality.
 */
internal class ImpressionLifecycleObserver(private val trackImpressions: () -> Unit) :
    DefaultLifecycleObserver {

    /**
     * Track impressions
     */
    override fun onStop(owner: LifecycleOwner) {
        // Runs on every stop of the owner, so each move to the background tracks what is visible
        // at that moment.
        trackImpressions()
        super.onStop(owner)
    }
}
