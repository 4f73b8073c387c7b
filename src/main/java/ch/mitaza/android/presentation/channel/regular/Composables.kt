/*
 * Renders a centered shipping-cost title that, when a sub-title is supplied, can be tapped to
 * reveal that sub-title beneath it. One remembered expanded flag drives both the arrow's rotation
 * and whether the second text is composed. The column's animated size smooths the height change as
 * the sub-title appears or disappears.
 */
package ch.mitaza.android.presentation.channel.regular

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.ui.composables.Colors

@Composable
fun ShippingCost(title: String, subTitle: String?) {
    // Starts collapsed, and remember keeps the flag across recompositions of this composable.
    var expanded by remember { mutableStateOf(false) }
    // Eases between 0 and 180 degrees, so the arrow flips to point up while expanded and back down
    // when collapsed.
    val rotation by animateFloatAsState(if (expanded) 180F else 0F, label = "Shipping disclaimer")
    // This interaction source, paired with a null indication below, makes taps toggle without any
    // ripple or press highlight.
    val source = remember { MutableInteractionSource() }

    // The clickable covers the whole column, so a tap on the title or the revealed text toggles
    // it; the size change animates over 300 ms.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 8.dp)
            .animateContentSize(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearOutSlowInEasing,
                )
            )
            .clickable(
                interactionSource = source,
                indication = null,
            ) { expanded = !expanded }
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center,
        ) {
            // Weight 1f gives the title the row width left after the 24 dp arrow, so the text
            // centers within that space.
            Text(
                text = title,
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .weight(weight = 1f),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = Colors.textGrey3,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                ),
            )

            // The arrow shows only when there is sub-title text to reveal.
            if (subTitle != null) {
                Icon(
                    imageVector = Icons.Default.ArrowDropDown,
                    "Fine Print",
                    modifier = Modifier
                        .size(24.dp)
                        .rotate(rotation),
                )
            }
        }

        // With a null sub-title, taps still flip the flag, but nothing visible changes.
        if (subTitle != null && expanded) {
            Text(
                text = subTitle, modifier = Modifier.padding(end = 4.dp), style = TextStyle(
                    color = Colors.textGrey3,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                )
            )
        }
    }
}
