/*
 * Bundles a card number with its detected type and derives validity and hint values from it, most
 * of them computed lazily by helper lambdas on first access.
 */
package cardform

class CardNumberInfo(val number: String, val cardType: CardTypeInfo) {

    val luhnValid = lazy(IsMaxLengthCheck(this))

    /**
     * Computed eagerly at construction.
     */
    val lengthValid = cardType.cardNumberLength.lengthRange.contains(number.length)

    val isEmpty by lazy(IsEmptyCheck(this))

    val numberValid = lazy(IsSubmitEnabled(this))

    fun isNumberValid() = numberValid.value

    val cvvHint by lazy(IsFormValid(this))

    val errorHint by lazy(NumberHintLambda(this))

    val hint by lazy(HintLambda(this))

    companion object {
        val EMPTY = CardNumberInfo("", CardTypeInfo(listOf()))
    }
}
