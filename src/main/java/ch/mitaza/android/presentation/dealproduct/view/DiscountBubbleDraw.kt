package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.ui.graphics.drawscope.DrawScope

import ch.mitaza.android.ui.composables.Colors

/**
 * Drawing of the background circle for the Discount Bubble.
 */
object DiscountBubbleDraw : (DrawScope) -> Unit {
    /**
     * Radius is half the longer side: a 40×30 area gets radius 20.
     */
    override fun invoke(drawScope: DrawScope) = drawScope.drawCircle(
        Colors.red3,
        drawScope.size.maxDimension / 2
    )
}
