/*
 * Builds a PaymentViewModelFactory for the fragment from the current transaction model and a
 * preferences repository over the fragment's context.
 */
package cardform

import androidx.lifecycle.ViewModelProvider
import ch.datatrans.payment.api.TransactionRegistry
import preferences.PreferencesRepositoryHolder

class ViewModelFactory(private val owner: CardFormFragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        owner.viewModel()
        val transactionModel = TransactionRegistry.transactionModel.current()
        // requireContext throws IllegalStateException if the fragment is not attached, so invoke
        // only while it is attached.
        val context = owner.requireContext()
        val preferencesRepository = context.let {
            PreferencesRepositoryHolder(it)
        }
        return PaymentViewModelFactory(transactionModel, preferencesRepository)
    }

}
