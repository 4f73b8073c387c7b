/*
 * Exposes a static entry point that forwards ten dependencies, from CollectionInteractor through
 * AnalyticsTracker, to ViewModelsModule.provideCollectionViewModel. It returns the
 * CollectionViewModel once a null check passes. The class is abstract and declares no get body, so
 * it cannot be instantiated directly and callers reach the module through this static method.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.analytics.AdjustAnalyticsHelper;
import ch.mitaza.android.analyticsTracker.AnalyticsTracker;
import ch.mitaza.android.domain.Over18Interactor;
import ch.mitaza.android.domain.cart.CartInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor;
import ch.mitaza.android.presentation.collection.domain.CollectionInteractor;
import ch.mitaza.android.presentation.collection.presentation.viewmodel.CollectionViewModel;
import ch.mitaza.android.search.domain.RecentlyViewedInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class ViewModelsModule_ProvideCollectionViewModelFactory implements Provider<CollectionViewModel> {
  public static CollectionViewModel provideCollectionViewModel(ViewModelsModule instance,
      CollectionInteractor collectionInteractor, CartInteractor cartInteractor,
      LanguageInteractor languageInteractor, AdjustAnalyticsHelper adjustAnalyticsHelper,
      Over18Interactor over18Interactor,
      NotificationCenterInteractor notificationCenterInteractor,
      RecentlyViewedInteractor recentlyViewedInteractor,
      ReferenceDataInteractor referenceDataInteractor, UserInteractor userInteractor,
      AnalyticsTracker analyticsTracker) {
    // All ten parameters have distinct types, so passing them in the wrong order fails to compile
    // instead of wiring the wrong value. A null result from the module ends in a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCollectionViewModel(collectionInteractor, cartInteractor, languageInteractor, adjustAnalyticsHelper, over18Interactor, notificationCenterInteractor, recentlyViewedInteractor, referenceDataInteractor, userInteractor, analyticsTracker));
  }
}
