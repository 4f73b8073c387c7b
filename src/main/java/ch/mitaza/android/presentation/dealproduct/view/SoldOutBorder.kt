/*
 * Draws two 1 dp grey lines across the full width of the drawing area, one along its top edge and
 * one along its bottom edge.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

import ch.mitaza.android.ui.composables.Colors

/**
 * Draws the top and bottom border lines of the sold-out message.
 */
object SoldOutBorder : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        (1.dp).let {
            // The stroke width is 1 dp converted with the draw scope's density, so at density 3
            // each line is 3 px thick.
            drawScope.drawLine(
                Colors.grey2, Offset(0f, 0f),
                Offset(drawScope.size.width, 0f), with(drawScope) { it.toPx() }
            )
            drawScope.drawLine(
                Colors.grey2, Offset(0f, drawScope.size.height),
                Offset(drawScope.size.width, drawScope.size.height), with(drawScope) { it.toPx() }
            )
        }
    }
}
