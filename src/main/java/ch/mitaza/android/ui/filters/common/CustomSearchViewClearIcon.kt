/*
 * Holds a shared composable lambda that draws a small 8 dp grey clear glyph.
 */
package ch.mitaza.android.ui.filters.common

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ch.mitaza.android.ui.R
import ch.mitaza.android.ui.common.Colors

/**
 * Kept as a value rather than a function, so it can be passed directly wherever a composable
 * lambda is expected.
 */
val clearIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.ic_clear),
        contentDescription = "",
        modifier = Modifier.size(8.dp),
        tint = Colors.textGrey3
    )
}
