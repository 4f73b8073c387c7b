package cardform

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

/**
 * Draws the replaced text followed by a divider symbol in extra space.
 *
 * @param dividerSymbol   Symbol drawn in the middle of the extra space.
 * @param width           Width of the extra space in pixels.
 */
class DividerSpan(dividerSymbol: String, private val width: Int) : ReplacementSpan() {

    private val divider = dividerSymbol

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // The replaced text is drawn unchanged first, and the divider goes after it.
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
        // This centres the divider in the extra space after the text. With text 10px, width 20 and
        // divider 6px, it starts at x + 10 + 7 = x + 17.
        val dividerCharacterStartX = x + (width - paint.measureText(divider)) / 2
        val spaceCharWidth = paint.measureText(text, start, end)
        canvas.drawText(divider, dividerCharacterStartX + spaceCharWidth, y.toFloat(), paint)
    }

    /**
     * The reported width is the text plus the extra space, rounded to whole pixels.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fmi: Paint.FontMetricsInt?
    ) = (paint.measureText(text, start, end) + width).roundToInt()
}
