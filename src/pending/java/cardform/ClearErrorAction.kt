/*
 * Closes the dialog and clears resetSignal synchronously, so it must run on the main thread.
 */
package cardform

class ClearErrorAction(private val owner: PaymentViewModel) : () -> Unit {
    override fun invoke() {
        owner.dialogLiveData.postValue(null)
        owner.resetSignal.value = null
    }

}
