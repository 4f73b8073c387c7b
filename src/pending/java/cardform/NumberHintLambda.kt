/*
 * Chooses the number error hint. It gives the incorrect-number message for a single known type
 * with luhnValid true but an invalid number; otherwise it gives the type's hint, which may be
 * null.
 */
package cardform

import ch.datatrans.payment.R

class NumberHintLambda(private val cardInfo: CardNumberInfo) : () -> Int? {
    override fun invoke() =
        if (cardInfo.cardType.single && cardInfo.luhnValid.value && !cardInfo.isNumberValid()) {
            R.string.datatrans_sdk_incorrect_number_hint
        } else {
            cardInfo.cardType.hintRes
        }
}
