/*
 * Builds the brand screens' view models for a ViewModelProvider, taking each constructor argument
 * from the ApplicationComponent the factory keeps for its lifetime. The provider calls create with
 * the requested class, and the factory picks a constructor by that class and returns a new
 * instance, or throws for any class it does not list.
 */
package ch.mitaza.android.brand.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ch.mitaza.android.brand.presentation.details.BrandDetailsViewModel
import ch.mitaza.android.brand.presentation.main.BrandsMainViewModel
import ch.mitaza.android.brand.presentation.main.CategoryFilterViewModel
import ch.mitaza.android.dagger.components.ApplicationComponent
import ch.mitaza.android.ui.filters.basic.TreeFilterViewModel

/**
 * The view model factory which uses ApplicationComponent to provide own view models dependencies.
 *
 * @param applicationComponent The component with dependencies.
 * @constructor Makes a new instance of view model factory.
 */
class BrandsViewModelFactory(private val applicationComponent: ApplicationComponent) :
    ViewModelProvider.Factory {
    /**
     * The casts to T are unchecked, so a mismatch between the requested class and the built
     * instance would only show where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matching is by class equality, so a subclass of a listed view model falls through to the
        // exception.
        return when (modelClass) {
            BrandsMainViewModel::class.java -> BrandsMainViewModel(
                applicationComponent.provideBrandsInteractor(),
                applicationComponent.provideLanguageInteractor()
            ) as T

            // A request for TreeFilterViewModel is answered with a CategoryFilterViewModel.
            TreeFilterViewModel::class.java -> CategoryFilterViewModel(
                applicationComponent.provideBrandsInteractor()
            ) as T

            BrandDetailsViewModel::class.java -> BrandDetailsViewModel(
                applicationComponent.provideBrandsInteractor(),
                applicationComponent.provideRecentlyViewedInteractor(),
                applicationComponent.provideCartInteractor(),
                applicationComponent.provideReferenceDataInteractor(),
                applicationComponent.provideLanguageInteractor(),
                applicationComponent.provideAuthenticationApi(),
                applicationComponent.provideUserInteractor(),
                applicationComponent.provideAdjustAnalyticsHelper(),
                applicationComponent.provideAnalyticsTracker()
            ) as T

            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
