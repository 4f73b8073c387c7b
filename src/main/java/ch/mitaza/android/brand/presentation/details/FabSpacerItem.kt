/*
 * Lets a lazy grid cell show the shared FABSpacer composable as its content.
 */
package ch.mitaza.android.brand.presentation.details

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import ch.mitaza.android.ui.common.FABSpacer

@Composable
fun LazyGridItemScope.FabSpacerItem() {
    FABSpacer()
}
