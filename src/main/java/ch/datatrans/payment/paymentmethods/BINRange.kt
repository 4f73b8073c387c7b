/*
 * Matches a card number, possibly still being typed, against BIN rules given either as a digit
 * prefix or as a numeric range, reporting how many digits matched and whether the number is long
 * enough to decide.
 */
package ch.datatrans.payment.paymentmethods

internal sealed class BINRange {

    abstract fun match(number: String): Match?

    data class Prefix(val prefix: String) : BINRange() {
        constructor(i: Int) : this(i.toString())

        // A full match counts the prefix length. A shorter number that the prefix still extends
        // gives a partial match, so "4" against "45" is Match(1, false).
        override fun match(number: String): Match? =
            if (number.startsWith(prefix)) {
                Match(prefix.length, true)
            } else if (prefix.startsWith(number)) {
                Match(number.length, false)
            } else {
                null
            }
    }

    data class Range internal constructor(val start: Int, val end: Int) : BINRange() {
        /**
         * Compares the leading digits at the start value's length. With 51..55, "532" compares 53
         * and gives Match(2, true), while "5" compares 5 and gives Match(1, false). An empty or
         * non-numeric number returns null.
         */
        override fun match(number: String): Match? {
            val startLength = start.toString().length
            val consistent = number.length >= startLength
            val length = minOf(startLength, number.length)
            val lower = start.toString().take(length).toIntOrNull() ?: return null
            val upper = end.toString().take(length).toIntOrNull() ?: return null
            val value = number.take(length).toIntOrNull() ?: return null

            return if (lower <= value && value <= upper) {
                Match(length, consistent)
            } else {
                null
            }
        }
    }

    data class Match(val length: Int, val isComplete: Boolean)

}
