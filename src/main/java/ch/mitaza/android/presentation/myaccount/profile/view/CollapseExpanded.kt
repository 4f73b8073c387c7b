/*
 * Closes a dropdown by setting its shared expanded state to false, whatever it was before.
 */
package ch.mitaza.android.presentation.myaccount.profile.view

import androidx.compose.runtime.MutableState

private class CollapseExpanded(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
