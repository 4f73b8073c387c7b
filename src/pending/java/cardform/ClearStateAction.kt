/*
 * Dismisses the owner's dialog, then posts Unit to resetSignal asynchronously.
 */
package cardform

class ClearStateAction(private val owner: PaymentViewModel) : () -> Unit {
    override fun invoke() {
        owner.dialogLiveData.postValue(null)
        owner.resetSignal.postValue(Unit)
    }

}
