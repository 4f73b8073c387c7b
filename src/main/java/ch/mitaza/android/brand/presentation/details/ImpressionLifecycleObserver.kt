/*
 * Calls the supplied impression-tracking callback each time the observed lifecycle reaches its
 * stopped state.
 */
package ch.mitaza.android.brand.presentation.details

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ImpressionLifecycleObserver(
    private val trackImpressions: () -> Unit,
) : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        trackImpressions.invoke()
        super.onStop(owner)
    }
}
