/*
 * Describes what is known about a card from the BIN ranges its number matches. With exactly one
 * range, every property comes from that range. With zero or several ranges, paymentMethod is null
 * and cvvLength is 0, while logos, length and grouping are merged or take defaults.
 */
package cardform

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import bin.BinRange
import ch.datatrans.payment.R
import ch.datatrans.payment.paymentmethods.CardNumberLength
import ch.datatrans.payment.paymentmethods.PaymentMethodType

class CardTypeInfo(possibleBINRanges: List<BinRange>) {
    val single = possibleBINRanges.size == 1

    val cvvLength: Int

    val paymentMethod: PaymentMethodType?

    val logos: List<Int>

    @StringRes
    val hintRes: Int?

    val cardNumberLength: CardNumberLength

    val blockLengths: List<Int>

    init {
        if (single) {
            val possibleBINRange = possibleBINRanges.first()
            cvvLength = possibleBINRange.paymentMethod().cvvLength
            paymentMethod = possibleBINRange.paymentMethod()
            logos = listOf(possibleBINRange.paymentMethod().logo)
            hintRes = null
            cardNumberLength = possibleBINRange.numberLength()
            blockLengths = possibleBINRange.blockLengths()
        } else {
            cvvLength = 0
            paymentMethod = null
            val empty = possibleBINRanges.isEmpty()
            // Several ranges give deduplicated logos. No ranges give only the unknown logo plus an
            // unknown-card hint.
            logos = if (empty) listOf(UNKNOWN_LOGO) else possibleBINRanges.map { it.paymentMethod().logo }
                .distinct()
            hintRes = if (empty) R.string.datatrans_sdk_unknown_card_hint else null
            // Example: if all ranges share one number length, it is kept. Differing lengths, or an
            // empty list (distinct size 0), fall back to Unique(16), so first() is never called on
            // an empty list.
            cardNumberLength = if (possibleBINRanges.map { it.numberLength() }.distinct().size == 1) {
                possibleBINRanges.first().numberLength()
            } else {
                CardNumberLength.Unique(16)
            }
            // Digit grouping uses the same rule, with 4, 8, 12 as the fallback.
            blockLengths = if (possibleBINRanges.map { it.blockLengths() }.distinct().size == 1) {
                possibleBINRanges.first().blockLengths()
            } else {
                listOf(4, 8, 12)
            }
        }
    }

    companion object {
        @DrawableRes
        val UNKNOWN_LOGO = R.drawable.dtpl_unknown_card
    }
}
