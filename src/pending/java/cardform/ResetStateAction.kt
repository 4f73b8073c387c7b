/*
 * Closes the dialog and sets resetSignal to null immediately, on the main thread.
 */
package cardform

class ResetStateAction(private val owner: PaymentViewModel) : () -> Unit {
    override fun invoke() {
        owner.dialogLiveData.postValue(null)
        owner.resetSignal.value = null
    }

}
