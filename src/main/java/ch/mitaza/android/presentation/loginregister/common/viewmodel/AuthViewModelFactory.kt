/*
 * Builds the login, registration and forgot-password view models by matching the requested class
 * and taking their dependencies from the application component.
 */
package ch.mitaza.android.presentation.loginregister.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ch.mitaza.android.dagger.components.ApplicationComponent
import ch.mitaza.android.presentation.loginregister.login.LoginViewModel
import ch.mitaza.android.presentation.loginregister.register.RegisterViewModel
import ch.mitaza.android.presentation.loginregister.reset.ForgotPasswordViewModel

class AuthViewModelFactory(private val applicationComponent: ApplicationComponent) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matching is by class equality, so a subclass or any other view model type ends in the
        // IllegalArgumentException; each call builds a new instance.
        val vm = when (modelClass) {
            LoginViewModel::class.java -> LoginViewModel(
                applicationComponent.provideLoginInteractor(),
                applicationComponent.provideReferenceDataInteractor(),
                applicationComponent.provideGoogleSignInClient(),
                applicationComponent.provideUserInteractor(),
            )
            RegisterViewModel::class.java -> RegisterViewModel(
                applicationComponent.provideLoginInteractor(),
                applicationComponent.provideReferenceDataInteractor(),
                applicationComponent.provideGoogleSignInClient(),
                applicationComponent.provideUserInteractor(),
            )
            // Built from the login and user interactors only, without the reference data
            // interactor or the Google client.
            ForgotPasswordViewModel::class.java -> ForgotPasswordViewModel(
                applicationComponent.provideLoginInteractor(),
                applicationComponent.provideUserInteractor()
            )
            else -> throw IllegalArgumentException("Unknown ViewModel class $modelClass")
        }
        // The unchecked cast holds because each branch builds exactly the class it matched against
        // modelClass.
        return vm as T
    }
}
