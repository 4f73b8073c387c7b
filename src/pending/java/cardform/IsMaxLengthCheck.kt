/*
 * True when the number length equals its card type's largest allowed length.
 */
package cardform

internal class IsMaxLengthCheck(
    private val state: CardNumberInfo
) : () -> Boolean {
    override fun invoke(): Boolean = state.number.length == state.cardType.info.lengthRange.maxOrNull()
}
