/*
 * Builds the three view models of this package, taking every constructor dependency from the
 * application component. The framework calls create with the requested class. Each branch builds a
 * new instance on every call. Any class other than the three listed throws
 * IllegalArgumentException.
 */
package ch.mitaza.android.presentation.dealproduct.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ch.mitaza.android.dagger.components.ApplicationComponent

class DetailsViewModelFactory(private val appComponent: ApplicationComponent) : ViewModelProvider.Factory {
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		// The unchecked cast holds because each branch builds exactly the class it matched.
		@Suppress("UNCHECKED_CAST")
		return when (modelClass) {
			// Arguments are positional, so their order must match each constructor; the three
			// branches differ in both order and set.
			ProductViewModel::class.java -> ProductViewModel(
				appComponent.provideDataApi(),
				appComponent.provideCartInteractor(),
				appComponent.provideUserInteractor(),
				appComponent.provideLanguageInteractor(),
				appComponent.provideAdjustAnalyticsHelper(),
				appComponent.provideOver18Interactor(),
				appComponent.provideReferenceDataInteractor(),
				appComponent.provideNotificationCenterInteractor(),
				appComponent.provideRecentlyViewedInteractor(),
				appComponent.provideAnalyticsTracker())
			as T
			// Travel and city take the authentication API but no over-18 or reference-data
			// interactor.
			TravelCityViewModel::class.java -> TravelCityViewModel(
				appComponent.provideDataApi(),
				appComponent.provideCartInteractor(),
				appComponent.provideAdjustAnalyticsHelper(),
				appComponent.provideLanguageInteractor(),
				appComponent.provideNotificationCenterInteractor(),
				appComponent.provideRecentlyViewedInteractor(),
				appComponent.provideAuthenticationApi(),
				appComponent.provideUserInteractor(),
				appComponent.provideAnalyticsTracker())
			as T
			// Takes the union of the other two branches' dependencies, with the user interactor
			// first.
			DotdViewModel::class.java -> DotdViewModel(
				appComponent.provideUserInteractor(),
				appComponent.provideDataApi(),
				appComponent.provideCartInteractor(),
				appComponent.provideLanguageInteractor(),
				appComponent.provideAdjustAnalyticsHelper(),
				appComponent.provideOver18Interactor(),
				appComponent.provideReferenceDataInteractor(),
				appComponent.provideNotificationCenterInteractor(),
				appComponent.provideRecentlyViewedInteractor(),
				appComponent.provideAuthenticationApi(),
				appComponent.provideAnalyticsTracker())
			as T
			else -> throw IllegalArgumentException("Unknown ViewModel class")
		}
	}
}
