/*
 * Starts RetryBlock with the given retry action in the owner's viewModelScope, which is cancelled
 * when that ViewModel is cleared.
 */
package cardform

import actions.RetryAction
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class LaunchAction(private val owner: PaymentViewModel, private val onResult: RetryAction) :
    () -> Unit {
    override fun invoke() {
        owner.viewModelScope.launch(block = RetryBlock(onResult))
    }

}
