/*
 * Holds one reusable composable that draws the clear icon at 12dp, tinted with the third grey text
 * colour and described as "back".
 */
package ch.mitaza.android.presentation.quickadd

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ch.mitaza.android.R
import ch.mitaza.android.ui.composables.Colors

object ComposableSingletonsQuickAddToCartSheetKt {
    // Small clear icon used as the sheet's close button
    internal var `lambda-1`: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_clear),
            "back",
            Modifier.size(12.dp),
            Colors.textGrey3
        )
    }
        /**
         * Other code can read the lambda, but only this object can replace it.
         */
        private set
}
