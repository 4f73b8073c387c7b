/*
 * Renders one rounded, tappable chip that sums up the active filters as a single comma-joined,
 * ellipsized line of text, followed by a white divider and a reset icon. A tap anywhere on the
 * chip goes to the optional onClick callback.
 */
package ch.mitaza.android.ui.filters

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.ui.R
import ch.mitaza.android.ui.common.Colors
import ch.mitaza.android.ui.common.Dimens
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.common.VerticalDivider

/**
 * appliedFilters must not be empty, because the reduce below throws on an empty list. When onClick
 * is null, the chip still accepts clicks but does nothing.
 */
@Composable
fun AppliedFiltersChip(
    modifier: Modifier = Modifier,
    appliedFilters: List<UiText>,
    onClick: (() -> Unit)? = null
) {
    // Height IntrinsicSize.Min gives the row a bounded height equal to its tallest child's
    // minimum, so the divider's fillMaxHeight matches the text and icon instead of growing without
    // bound. Width IntrinsicSize.Max sizes the row to fit its content at its widest.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .width(IntrinsicSize.Max)
            .background(
                color = Colors.filterChipBackground,
                shape = RoundedCornerShape(45)
            )
            .padding(
                horizontal = Dimens.defaultPadding,
                vertical = Dimens.smallPadding
            )
            .clickable {
                onClick?.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text whatever width the divider and icon leave. Labels are joined
        // with ", " (Red and Nike become "Red, Nike"), and the text is cut with an ellipsis past
        // one line.
        Text(
            modifier = Modifier.weight(1f),
            text = appliedFilters.map { it.asString() }.reduce { acc, s -> "$acc, $s" },
            fontSize = 11.sp,
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        VerticalDivider(
            color = Color.White,
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = Dimens.smallPadding, vertical = 3.dp))
        Icon(
            painter = painterResource(id = R.drawable.ic_reset_arrow),
            contentDescription = "Reset filters",
            tint = Color.White
        )
    }
}
