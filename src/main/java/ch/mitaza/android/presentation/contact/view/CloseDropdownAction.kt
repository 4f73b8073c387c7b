/*
 * Returns a handler that collapses a dropdown by clearing expanded.
 */
package ch.mitaza.android.presentation.contact.view

import androidx.compose.runtime.MutableState

internal fun CloseDropdownAction(expanded: MutableState<Boolean>): () -> Unit =
    { expanded.value = false }
