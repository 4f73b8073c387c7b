/*
 * Flips a dropdown's shared expanded state, opening it when closed and closing it when open.
 */
package ch.mitaza.android.presentation.myaccount.profile.view

import androidx.compose.runtime.MutableState

private class ToggleExpanded(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.value
    }
}
