/*
 * Draws a "free shipping" confirmation line: a green circle holding a white check mark, a gap,
 * then the text, all centred vertically in one row. The two public functions only fix sizes and
 * text colour and delegate to the private overload, which does all the layout. No state is kept;
 * each call just emits the composables.
 */
package ch.mitaza.android.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun FreeShippingCheckMessage(modifier: Modifier = Modifier, text: String) {
    // Regular size: a 14dp circle around a 12dp check leaves 1dp of green on each side, with a 6dp
    // gap before 15sp text.
    FreeShippingCheckMessage(
        modifier = modifier,
        boxSize = 14.dp,
        checkSize = 12.dp,
        iconSpacing = 6.dp,
        text = text,
        textSize = 15.sp,
        textColor = Colors.textGrey3,
    )
}

@Composable
fun FreeShippingCheckMessageSmall(modifier: Modifier = Modifier, text: String) {
    // Compact size: a 9dp circle with an 8dp check, a 2dp gap and 11sp text.
    FreeShippingCheckMessage(
        modifier = modifier,
        boxSize = 9.dp,
        checkSize = 8.dp,
        iconSpacing = 2.dp,
        text = text,
        textSize = 11.sp,
        textColor = Colors.textGrey8,
    )
}

/**
 * Shares the public name but is chosen by its longer parameter list; both public callers pass
 * every size explicitly.
 */
@Composable
private fun FreeShippingCheckMessage(
    modifier: Modifier = Modifier,
    boxSize: Dp = 9.dp,
    checkSize: Dp = 8.dp,
    iconSpacing: Dp = 2.dp,
    text: String,
    textSize: TextUnit = 11.sp,
    textColor: Color = Colors.textGrey3,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Size is applied before background, so the circle is drawn exactly boxSize wide.
        Box(
            modifier = Modifier
                .size(boxSize)
                .background(color = Colors.green2, shape = CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // If checkSize exceeded boxSize, the centred check would extend past the circle.
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = "checkmark",
                modifier = Modifier.size(checkSize),
                tint = Colors.white
            )
        }
        Spacer(Modifier.width(iconSpacing))
        Text(
            text = text,
            style = TextStyle(color = textColor, fontSize = textSize)
        )
    }
}
