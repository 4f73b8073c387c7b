/*
 * True only for accepted card types whose luhnValid and hint values equal true.
 */
package cardform

internal class IsFormValid(
    private val state: CardNumberInfo
) : () -> Boolean {
    override fun invoke(): Boolean = state.cardType.accepted && state.luhnValid.value == true &&
            state.hint.value == true
}
