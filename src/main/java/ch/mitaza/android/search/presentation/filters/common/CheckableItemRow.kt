/*
 * Draws one filter option row with a radio button or checkbox, the option label and its result
 * count. The enabled state comes only from the count. That flag decides the colours, whether the
 * row takes clicks and whether the count is shown. Taps are handled by the whole row rather than
 * by the selector.
 */
package ch.mitaza.android.search.presentation.filters.common

import android.annotation.SuppressLint

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.ui.R
import ch.mitaza.android.ui.common.Colors
import ch.mitaza.android.ui.common.CustomRadioButton
import ch.mitaza.android.ui.common.Dimens

@SuppressLint("UnrememberedMutableState")
@Composable
internal fun CheckableFilterWithCount(
    modifier: Modifier,
    horizontalPadding: Dp = 20.dp,
    filter: String,
    count: String?,
    isSelected: Boolean,
    isSingleChoice: Boolean,
    onCheckChanged: (Boolean) -> Unit
) {
    // A row without a count, or with a zero count, is shown disabled and not clickable
    val enabled = count != null && count != "0"
    val textColor = if (enabled) Colors.textGrey3 else Colors.textGrey1
    // Only an enabled row gets a click handler, and the callback receives the current isSelected
    // value unchanged, not its negation.
    val tappableModifier = if (enabled) {
        modifier.clickable(
            onClick = { onCheckChanged(isSelected) }
        )
    } else {
        modifier
    }
    Row(
        modifier = tappableModifier
            .heightIn(min = 44.dp)
            .padding(horizontal = horizontalPadding, vertical = 8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Single choice filters use the shared radio button, and multi choice filters use a
        // Material checkbox.
        if (isSingleChoice) {
            CustomRadioButton(enabled, isSelected)
        } else {
            // The checked colour falls back to a resource colour when disabled, so a selected but
            // empty option still shows a muted mark.
            val checkBoxColor = when {
                enabled -> Colors.red5
                else -> colorResource(R.color.checkbox_disabled_red)
            }
            // A null onCheckedChange gives the checkbox no click handling of its own, so taps
            // reach the row's clickable; it is drawn at 80 percent of its default size.
            Checkbox(
                checked = isSelected,
                onCheckedChange = null,
                modifier = Modifier.scale(0.8f),
                enabled = enabled,
                colors = CheckboxDefaults.colors(
                    checkedColor = checkBoxColor,
                    uncheckedColor = textColor
                )
            )
        }

        // Selected options render both the label and the count in semi-bold.
        val fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = Dimens.customStartPadding)
                .weight(1f),
            text = filter,
            color = textColor,
            fontSize = 15.sp,
            fontWeight = fontWeight
        )

        // Disabled rows skip the count text; since enabled implies a non-null count, the empty
        // string fallback below is never used.
        if (enabled) {
            Text(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = Dimens.customStartPadding),
                text = count ?: "",
                color = textColor,
                fontSize = 15.sp,
                maxLines = 1,
                fontWeight = fontWeight
            )
        }
    }
}
