/*
 * A callback that closes the owner's dialog, then posts an authentication failure wrapping the
 * exception and the alias.
 */
package cardform

import ch.datatrans.payment.exception.AuthenticationException

class AuthFailureAction(
    private val owner: PaymentViewModel,
    private val exception: Exception,
    private val alias: String
) : () -> Unit {
    override fun invoke() {
        owner.dialogLiveData.postValue(null)
        // The !! requires transactionModel.paymentMethod to be set, or this throws.
        owner.exceptionLiveData.postValue(
            AuthenticationException(
                exception,
                owner.transactionModel.paymentMethod!!,
                alias
            )
        )
    }
}
