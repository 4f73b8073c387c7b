/*
 * Dropdown item click handler: invoking it reports the stored index to onItemSelected, then
 * collapses the menu by setting expanded to false.
 */
package ch.mitaza.android.presentation.loginregister.common.view

import androidx.compose.runtime.MutableState

internal class DropdownSelectorItemClick(
    private val onItemSelected: (Int) -> Unit,
    private val index: Int,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        onItemSelected(index)
        expanded.value = false
    }
}
