/*
 * Builds ContactViewModel for ViewModelProvider, taking its reference data, account and
 * authentication dependencies from the application component. A request for any other class throws
 * IllegalArgumentException.
 */
package ch.mitaza.android.presentation.contact.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ch.mitaza.android.dagger.components.ApplicationComponent

class ContactViewModelFactory(
    private val applicationComponent: ApplicationComponent
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // The class must match exactly, which is why the cast to T holds.
            modelClass == ContactViewModel::class.java ->
                ContactViewModel(
                    referenceDataInteractor = applicationComponent.provideReferenceDataInteractor(),
                    accountApi = applicationComponent.provideAccountApi(),
                    authenticationApi = applicationComponent.provideAuthenticationApi()
                ) as T

            else ->
                throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
