package ch.mitaza.android.brand.presentation.main

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import ch.mitaza.android.ui.common.FABSpacer

/**
 * The lambda is held in an object so one shared instance is reused.
 */
object `ComposableSingletons$BrandsMainScreenKt` {

    // Grid item that keeps room free for the floating filter button
    internal val `lambda-1`: @Composable LazyGridItemScope.() -> Unit = {
        FABSpacer()
    }
}
