/*
 * Closes the owner's dialog and posts Unit to resetSignal asynchronously.
 */
package cardform

class ClearDataAction(private val owner: PaymentViewModel) : () -> Unit {
    override fun invoke() {
        owner.dialogLiveData.postValue(null)
        owner.resetSignal.postValue(Unit)
    }
}
