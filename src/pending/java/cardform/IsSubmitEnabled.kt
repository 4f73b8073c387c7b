/*
 * Submit is enabled for accepted card types with valid length and hint true.
 */
package cardform

internal class IsSubmitEnabled(
    private val state: CardNumberInfo
) : () -> Boolean {
    override fun invoke(): Boolean = state.cardType.accepted && state.lengthValid &&
            state.hint.value == true
}
