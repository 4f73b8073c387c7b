/*
 * Creates a DotdViewModel from twelve dependencies handed directly to the module's
 * provideDotdViewModel, with checkNotNullFromProvides turning a null result into an exception. It
 * needs the same services as the Deal factory plus an Over18Interactor and a
 * ReferenceDataInteractor, taken in a different order. It keeps no state and offers no provider
 * form, so the caller resolves every argument first.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import ch.mitaza.android.analytics.AdjustAnalyticsHelper;
import ch.mitaza.android.analytics.GoogleAnalyticsHelper;
import ch.mitaza.android.domain.Over18Interactor;
import ch.mitaza.android.domain.cart.CartInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.AuthenticationApi;
import ch.mitaza.android.networking.api.DataApi;
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor;
import ch.mitaza.android.presentation.dealproduct.viewmodel.DotdViewModel;
import ch.mitaza.android.search.domain.RecentlyViewedInteractor;

import dagger.internal.Preconditions;

public final class ViewModelsModule_ProvideDotdViewModelFactory {
  public static DotdViewModel provideDotdViewModel(ViewModelsModule instance, Context context,
      UserInteractor userInteractor, DataApi dataApi, CartInteractor interactor,
      LanguageInteractor languageInteractor, GoogleAnalyticsHelper googleAnalyticsHelper,
      AdjustAnalyticsHelper adjustAnalyticsHelper, Over18Interactor over18Interactor,
      ReferenceDataInteractor referenceDataInteractor,
      NotificationCenterInteractor notificationCenterInteractor,
      RecentlyViewedInteractor recentlyViewedInteractor, AuthenticationApi authenticationApi) {
    // Arguments go through in declaration order, userInteractor second and authenticationApi last;
    // nothing is added beyond the null check.
    return Preconditions.checkNotNullFromProvides(instance.provideDotdViewModel(context, userInteractor, dataApi, interactor, languageInteractor, googleAnalyticsHelper, adjustAnalyticsHelper, over18Interactor, referenceDataInteractor, notificationCenterInteractor, recentlyViewedInteractor, authenticationApi));
  }
}
