/*
 * Draws a bordered selector row with centered text and a downward chevron, optionally headed by a
 * small grey label. The caller's modifier sizes the outer column, while selectorMinWidth or
 * fillMaxWidth size only the bordered row. Taps on the row go to onClick when one is given. When
 * isOutOfStock is true, a translucent white box is drawn over the whole column, dimming it and
 * keeping taps from reaching onClick.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun DropDownSelector(
    modifier: Modifier = Modifier,
    selectorMinWidth: Dp? = null,
    fillMaxWidth: Boolean = false,
    selectorText: String,
    label: String? = null,
    isOutOfStock: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    Box(
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The label, when present, sits above the row and shares the column's start alignment.
            label?.let {
                Text(
                    modifier = Modifier.padding(bottom = 2.dp),
                    text = it,
                    color = Colors.textGrey1,
                    fontSize = 10.sp
                )
            }

            // A minimum width wins over fillMaxWidth: with selectorMinWidth = 120.dp and
            // fillMaxWidth = true, only widthIn(min = 120.dp) applies.
            var modifierSelector = when {
                selectorMinWidth != null -> Modifier.widthIn(min = selectorMinWidth)
                fillMaxWidth -> Modifier.fillMaxWidth()
                else -> Modifier
            }
            // With a null onClick, no clickable modifier is added, so the row gets no ripple or
            // click semantics.
            modifierSelector = onClick?.let {
                modifierSelector.clickable { it() }
            } ?: modifierSelector
            modifierSelector = modifierSelector.width(IntrinsicSize.Max)

            // Because padding comes after border, the padding sits inside the border; because
            // clickable was chained earlier, the tap area includes the border.
            modifierSelector = modifierSelector
                .border(1.dp, Colors.grey2, RoundedCornerShape(0.dp))
                .padding(horizontal = Dimens.defaultPadding, vertical = 6.dp)

            Row(
                modifier = modifierSelector,
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text whatever width the 24dp icon leaves, so a long
                // selectorText is centered in that space rather than pushing the icon out.
                Text(
                    modifier = Modifier.weight(1f),
                    text = selectorText,
                    color = Colors.textGrey3,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
                // ChevronRight turned 90 degrees points down.
                Icon(
                    modifier = Modifier
                        .size(24.dp)
                        .rotate(90f),
                    imageVector = Icons.Outlined.ChevronRight,
                    contentDescription = "clickable"
                )
            }
        }

        if (isOutOfStock) {
            // Semi-transparent overlay that swallows clicks on the selector
            val interactionSource = remember { MutableInteractionSource() }
            // matchParentSize takes the outer Box's size, which the column sets, so the overlay
            // covers the label as well as the row.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { }
                    )
                    .background(Color.White.copy(alpha = 0.6f))
            )
        }
    }
}
