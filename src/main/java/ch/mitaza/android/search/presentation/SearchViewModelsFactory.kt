/*
 * Builds the two search screen view models on demand, taking each dependency from the application
 * component at the moment of creation. The lifecycle library calls create with the requested
 * class. The matching branch constructs a new instance, and any other class is rejected with an
 * exception.
 */
package ch.mitaza.android.search.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ch.mitaza.android.dagger.components.ApplicationComponent
import ch.mitaza.android.search.presentation.results.SearchResultsViewModel
import ch.mitaza.android.search.presentation.suggestions.NewSearchViewModel

class SearchViewModelsFactory(
    private val applicationComponent: ApplicationComponent
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked because the when result is typed as ViewModel; each branch only runs
     * when modelClass is exactly that branch's class, so the cast holds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matching compares Class objects by equality, so a subclass of either view model falls to
        // the else branch and throws.
        val viewModel = when (modelClass) {
            NewSearchViewModel::class.java -> NewSearchViewModel(
                applicationComponent.provideSearchInteractor(),
                applicationComponent.provideSearchHistoryInteractor(),
                applicationComponent.provideRecentlyViewedInteractor(),
                applicationComponent.provideAnalyticsTracker(),
                applicationComponent.provideUserInteractor(),
                applicationComponent.provideLanguageInteractor()
            )
            SearchResultsViewModel::class.java -> SearchResultsViewModel(
                applicationComponent.provideSearchInteractor(),
                applicationComponent.provideRecentlyViewedInteractor(),
                applicationComponent.provideCartInteractor(),
                applicationComponent.provideReferenceDataInteractor(),
                applicationComponent.provideAuthenticationApi(),
                applicationComponent.provideUserInteractor(),
                applicationComponent.provideLanguageInteractor(),
                applicationComponent.provideAdjustAnalyticsHelper(),
                applicationComponent.provideAnalyticsTracker()
            )
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
        return viewModel as T
    }
}
