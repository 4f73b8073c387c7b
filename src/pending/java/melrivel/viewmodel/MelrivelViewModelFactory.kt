package melrivel.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import model.TransactionModel

internal class MelrivelViewModelFactory(private val transactionModel: TransactionModel) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Other classes fail here, so the unchecked cast below always returns a MelrivelViewModel.
        check(modelClass.isAssignableFrom(MelrivelViewModel::class.java))
        @Suppress("UNCHECKED_CAST")
        return MelrivelViewModel(transactionModel) as T
    }
}
