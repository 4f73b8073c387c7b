/*
 * Defines a reusable composable lambda that draws the filter chevron icon.
 */
package ch.mitaza.android.ui.filters.main

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import ch.mitaza.android.ui.R
import ch.mitaza.android.ui.common.Colors

val filterChevronIcon = @Composable {
    // No content description is given, and the tint uses Colors.textGrey3.
    Icon(
        painter = painterResource(id = R.drawable.ic_filter_chevron),
        contentDescription = null,
        tint = Colors.textGrey3
    )
}
