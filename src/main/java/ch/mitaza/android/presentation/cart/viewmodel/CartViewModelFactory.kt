/*
 * Creates CartViewModel for a ViewModelProvider and hands it the stored ApplicationComponent; a
 * request for any other ViewModel class throws IllegalArgumentException instead of returning a
 * model.
 */
package ch.mitaza.android.presentation.cart.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ch.mitaza.android.dagger.components.ApplicationComponent

class CartViewModelFactory(private val appComponent: ApplicationComponent)
    : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass == CartViewModel::class.java) {
            return CartViewModel(appComponent) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
