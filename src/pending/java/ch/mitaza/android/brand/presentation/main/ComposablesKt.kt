/*
 * Holds one reusable composable lambda for this package.
 */
package ch.mitaza.android.brand.presentation.main

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ch.mitaza.android.R
import ch.mitaza.android.ui.composables.Colors

object `ComposableSingletons$ComposablesKt` {

    /**
     * Draws the clear icon at 12 dp, tinted textGrey3, with "back" as its accessibility
     * description.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_clear),
            contentDescription = "back",
            modifier = Modifier.size(12.dp),
            tint = Colors.textGrey3
        )
    }
}
