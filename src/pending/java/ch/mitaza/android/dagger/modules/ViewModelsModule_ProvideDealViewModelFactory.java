/*
 * Creates a DealViewModel by forwarding ten dependencies to the module's provideDealViewModel and
 * rejecting a null result via checkNotNullFromProvides. It holds no providers and has no get or
 * create, so callers must resolve every argument before calling the static method.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import ch.mitaza.android.analytics.AdjustAnalyticsHelper;
import ch.mitaza.android.analytics.GoogleAnalyticsHelper;
import ch.mitaza.android.domain.cart.CartInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.AuthenticationApi;
import ch.mitaza.android.networking.api.DataApi;
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor;
import ch.mitaza.android.presentation.dealproduct.viewmodel.DealViewModel;
import ch.mitaza.android.search.domain.RecentlyViewedInteractor;

import dagger.internal.Preconditions;

public final class ViewModelsModule_ProvideDealViewModelFactory {
  public static DealViewModel provideDealViewModel(ViewModelsModule instance, Context context,
      DataApi dataApi, CartInteractor interactor, GoogleAnalyticsHelper googleAnalyticsHelper,
      AdjustAnalyticsHelper adjustAnalyticsHelper, LanguageInteractor languageInteractor,
      NotificationCenterInteractor notificationCenterInteractor,
      RecentlyViewedInteractor recentlyViewedInteractor, AuthenticationApi authenticationApi,
      UserInteractor userInteractor) {
    // The analytics helpers, interactors and the two API objects pass through untouched and in the
    // declared order; the only thing this method adds is the null check on the returned model.
    return Preconditions.checkNotNullFromProvides(instance.provideDealViewModel(context, dataApi, interactor, googleAnalyticsHelper, adjustAnalyticsHelper, languageInteractor, notificationCenterInteractor, recentlyViewedInteractor, authenticationApi, userInteractor));
  }
}
