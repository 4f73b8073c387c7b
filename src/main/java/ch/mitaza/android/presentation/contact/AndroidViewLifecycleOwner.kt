/*
 * Provides a lifecycle driven by hand: callers forward events, and a registry tracks the resulting
 * state.
 */
package ch.mitaza.android.presentation.contact

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class AndroidViewLifecycleOwner : LifecycleOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        // Starts in INITIALIZED, so observers see nothing until an ON_CREATE event arrives.
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }

    fun handleLifeCycleEvent(event: Lifecycle.Event) = lifecycleRegistry.handleLifecycleEvent(event)

    override val lifecycle: Lifecycle get() = lifecycleRegistry
}
