package ch.mitaza.android.util

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Prices as the shop shows them (Swiss style: 1'234.50) and small text helpers.
 */
object StringUtils {

    private val priceSymbols = DecimalFormatSymbols(Locale.ROOT).apply {
        decimalSeparator = '.'
        groupingSeparator = '\''
    }

    @JvmStatic
    fun formatPrice(price: Double): String = DecimalFormat("#,##0.00", priceSymbols).format(price)

    @JvmStatic
    fun formatPrice(price: Float): String = formatPrice(price.toDouble())

    /**
     * Reads a price written by formatPrice (or a plain number); 0 when there is none.
     */
    @JvmStatic
    fun parsePrice(price: String?): Float =
        price?.replace("'", "")?.replace(",", ".")?.trim()?.toFloatOrNull() ?: 0f

    /**
     * A discount given as a fraction, as a whole percentage: 0.259 gives "26%".
     */
    @JvmStatic
    fun formatDiscount(fraction: Double): String = "${(fraction * 100).roundToInt()}%"

    @JvmStatic
    fun capitalize(text: String): String =
        text.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
}
