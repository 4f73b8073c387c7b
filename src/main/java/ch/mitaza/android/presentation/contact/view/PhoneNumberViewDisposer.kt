/*
 * Ends a hosted view's lifecycle when its Compose effect is disposed.
 */
package ch.mitaza.android.presentation.contact.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle

import ch.mitaza.android.presentation.contact.AndroidViewLifecycleOwner

internal fun PhoneNumberViewDisposer(
    androidViewLifecycleOwner: AndroidViewLifecycleOwner
): DisposableEffectResult = object : DisposableEffectResult {
    // Under androidx Lifecycle, these are the downward events from RESUMED to DESTROYED, and they
    // are sent in that order.
    override fun dispose() {
        androidViewLifecycleOwner.handleLifeCycleEvent(Lifecycle.Event.ON_PAUSE)
        androidViewLifecycleOwner.handleLifeCycleEvent(Lifecycle.Event.ON_STOP)
        androidViewLifecycleOwner.handleLifeCycleEvent(Lifecycle.Event.ON_DESTROY)
    }
}
