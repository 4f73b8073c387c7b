/*
 * Holds one composable lambda that captures nothing. It is created once and draws the
 * unavailable-items error label across the full width with padding.
 */
package ch.mitaza.android.presentation.cart.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable content of the cart screen that captures nothing.
object ComposableSingletonsCartScreen {
    /**
     * The LazyGridItemScope receiver lets this be passed directly as a lazy grid item's content;
     * it holds no state, so every use renders the same label.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-1`: @Composable LazyGridItemScope.() -> Unit =
        { UnavailableItemsErrorLabel(Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 10.dp)) }
}
