/*
 * Reports whether the card number held in the given state is empty.
 */
package cardform

internal class IsEmptyCheck(
    private val state: CardNumberInfo
) : () -> Boolean {
    override fun invoke(): Boolean = state.number.isEmpty()
}
