/*
 * Draws a text label in a thin grey square-cornered outline.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.ui.composables.Colors

@Composable
fun SectionLabel(modifier: Modifier = Modifier, text: String) {
    // The caller's modifier sits outermost and padding comes after the border, so the outline
    // surrounds the padded text.
    Text(
        modifier = modifier
            .border(1.dp, Colors.textGrey7, RoundedCornerShape(0.dp))
            .padding(horizontal = 8.dp, vertical = 1.dp),
        text = text,
        color = Colors.textGrey3,
        fontSize = 14.sp
    )
}
