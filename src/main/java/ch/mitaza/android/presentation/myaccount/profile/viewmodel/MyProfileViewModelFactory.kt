/*
 * Creates view models by an exact match against three known classes, taking each one's interactors
 * from the shared ApplicationComponent. The profile view model receives the whole component
 * instead of single interactors.
 */
package ch.mitaza.android.presentation.myaccount.profile.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ch.mitaza.android.dagger.components.ApplicationComponent
import ch.mitaza.android.presentation.myaccount.emailupdate.viewmodel.UpdateEmailViewModel
import ch.mitaza.android.presentation.myaccount.personaldata.viewmodel.PersonalDataViewModel

/**
 * Builds the view models of the profile and its sub-screens (personal data, e-mail update) from
 * the application component.
 */
class MyProfileViewModelFactory(
    private val applicationComponent: ApplicationComponent
) : ViewModelProvider.Factory {

    /**
     * Each cast to T holds because each branch returns an instance of the class it matched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Class objects are compared with equals, so a subclass of a listed view model falls to
        // the else branch and throws. For example, get(MyProfileViewModel::class.java) takes the
        // first branch.
        return when (modelClass) {
            MyProfileViewModel::class.java -> MyProfileViewModel(applicationComponent) as T
            UpdateEmailViewModel::class.java -> UpdateEmailViewModel(
                applicationComponent.provideReferenceDataInteractor(),
                applicationComponent.provideUserInteractor(),
                applicationComponent.provideLoginInteractor()
            ) as T
            PersonalDataViewModel::class.java -> PersonalDataViewModel(
                applicationComponent.provideReferenceDataInteractor(),
                applicationComponent.provideUserInteractor(),
                applicationComponent.provideLanguageInteractor()
            ) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
