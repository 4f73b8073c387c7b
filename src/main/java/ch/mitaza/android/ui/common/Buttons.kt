/*
 * Builds flat, square-cornered Material buttons in the app's palette: a bordered white dropdown
 * button whose arrow follows arrowUp, a bordered white hollow button, and a dark filled button
 * with white semibold text. Each sets elevation to null and uses RectangleShape. Each leaves the
 * click action to the caller's onClick. The short FilledButton overload fixes padding, height and
 * width, then delegates to the overload that takes a modifier.
 */
package ch.mitaza.android.ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * No enabled flag is forwarded, so this button always uses Button's default enabled state.
 */
@Composable
fun DropDownButton(
    modifier: Modifier = Modifier,
    text: String,
    arrowUp: Boolean,
    onClick: () -> Unit
) {
    val stroke = BorderStroke(1.dp, Colors.textGrey7)

    Button(
        onClick = onClick,
        modifier = modifier.height(42.dp),
        elevation = null,
        shape = RectangleShape,
        border = stroke,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Colors.white,
            disabledBackgroundColor = Colors.white,
            disabledContentColor = Colors.white
        )
    ) {
        Text(
            color = Colors.textGrey3,
            fontSize = 14.sp,
            text = text,
            fontWeight = FontWeight.Normal,
        )
        // When arrowUp is false the icon is ArrowDropDown, and when it is true it is ArrowDropUp,
        // tinted red after the label.
        Icon(
            imageVector = if (!arrowUp) Icons.Filled.ArrowDropDown else Icons.Filled.ArrowDropUp,
            contentDescription = "back",
            modifier = Modifier.size(20.dp),
            tint = Colors.red1,
        )
    }
}

@Composable
fun FilledButton(
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Padding comes before height, so the 42 dp applies to the button inside the padding, giving
    // 10 + 42 + 20 = 72 dp of total height.
    FilledButton(
        modifier = Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 20.dp)
            .height(42.dp)
            .fillMaxWidth(),
        text = text,
        enabled = enabled,
        onClick = onClick
    )
}

/**
 * Styled like DropDownButton but with no icon, and unlike it, this button forwards enabled.
 */
@Composable
fun HollowButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    val stroke = BorderStroke(1.dp, Colors.textGrey7)

    Button(
        onClick = onClick,
        modifier = modifier.height(42.dp),
        enabled = enabled,
        elevation = null,
        shape = RectangleShape,
        border = stroke,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Colors.white,
            disabledBackgroundColor = Colors.white,
            disabledContentColor = Colors.white
        )
    ) {
        Text(
            color = Colors.textGrey3,
            fontSize = 14.sp,
            text = text,
            fontWeight = FontWeight.Normal,
        )
    }
}

/**
 * The default colors set only backgroundColor, so other colors fall back to ButtonDefaults.
 */
@Composable
fun FilledButton(
    modifier: Modifier,
    text: String,
    enabled: Boolean = true,
    colors: androidx.compose.material.ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = Colors.textGrey3
    ),
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        elevation = null,
        shape = RectangleShape,
        border = null,
        colors = colors
    ) {
        // The explicit white color overrides any contentColor passed in colors, so the label stays
        // white.
        Text(
            text = text,
            color = Colors.white,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
