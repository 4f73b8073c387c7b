/*
 * Renders a price as Compose Text in two styles. DiscountedPrice uses textGrey3 at 16.sp by
 * default with a weight the caller must give, while FullPrice is light, 12.sp by default,
 * textGrey7 and struck through.
 */
package ch.mitaza.android.search.presentation.view

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import ch.mitaza.android.ui.composables.Colors

/**
 * fontWeight has no default, so each caller picks the emphasis.
 */
@Composable
fun DiscountedPrice(
    price: String,
    modifier: Modifier = Modifier,
    fontWeight: FontWeight,
    fontSize: TextUnit = 16.sp,
) {
    Text(
        text = price,
        modifier = modifier,
        color = Colors.textGrey3,
        style = TextStyle(
            fontWeight = fontWeight,
            fontSize = fontSize,
        ),
    )
}

/**
 * Only modifier and size can be changed; weight, color and the line-through are fixed.
 */
@Composable
fun FullPrice(
    price: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 12.sp
) {
    Text(
        text = price,
        modifier = modifier,
        color = Colors.textGrey7,
        style = TextStyle(
            fontWeight = FontWeight.Light,
            fontSize = fontSize,
            textDecoration = TextDecoration.LineThrough
        ),
    )
}
