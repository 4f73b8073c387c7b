package cardform

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.payment.model.TransactionModel
import app.payment.preferences.PreferencesRepository
import app.payment.preferences.PreferencesRepositoryHolder

/**
 * Builds PaymentViewModel instances from a fixed transaction model and preferences holder.
 */
class PaymentViewModelFactory(
    val transactionModel: TransactionModel,
    preferencesRepository: PreferencesRepositoryHolder,
) : ViewModelProvider.Factory {
    /**
     * The holder is stored under its PreferencesRepository type, which is the type the view model
     * constructor takes.
     */
    val preferencesRepository: PreferencesRepository = preferencesRepository

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws IllegalStateException unless T is PaymentViewModel or a supertype of it. This
        // makes the cast below match the requested class.
        check(modelClass.isAssignableFrom(PaymentViewModel::class.java))

        @Suppress("UNCHECKED_CAST")
        return PaymentViewModel(transactionModel, preferencesRepository) as T
    }
}
