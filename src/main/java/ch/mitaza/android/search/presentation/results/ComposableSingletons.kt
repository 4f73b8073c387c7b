/*
 * Keeps two composable lambdas as top-level values so callers can reuse the same instances: a
 * small share icon and a lazy-grid item that shows the FAB spacer.
 */
package ch.mitaza.android.search.presentation.results

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ch.mitaza.android.R
import ch.mitaza.android.ui.common.FABSpacer

/**
 * Draws the share drawable at a fixed 14 dp square, and Color.Unspecified keeps the drawable's own
 * colours instead of applying the Icon tint.
 */
internal val shareIcon: @Composable (() -> Unit) = {
        Icon(
            painter = painterResource(R.drawable.ic_share_black),
            contentDescription = "Share",
            modifier = Modifier
                .width(14.dp)
                .height(14.dp),
            tint = Color.Unspecified
        )
    
}
/**
 * The LazyGridItemScope receiver lets this lambda be passed directly as the content of a lazy grid
 * item.
 */
internal val fabSpacerItem: @Composable (LazyGridItemScope.() -> Unit) = {
        FABSpacer()
    
}
