/*
 * Exposes a static entry point that hands nine dependencies to
 * ViewModelsModule.provideChannelViewModel and returns the resulting ChannelViewModel after a null
 * check. The class is abstract and declares no get body, so it cannot be instantiated directly.
 * Callers supply the dependency values themselves through provideChannelViewModel.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.analytics.AdjustAnalyticsHelper;
import ch.mitaza.android.analyticsTracker.AnalyticsTracker;
import ch.mitaza.android.domain.LoginInteractor;
import ch.mitaza.android.domain.channel.ChannelInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.subscription.SubscriptionInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.AuthenticationApi;
import ch.mitaza.android.presentation.channel.regular.viewmodel.ChannelViewModel;
import ch.mitaza.android.util.ChannelBannerClickHelper;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class ViewModelsModule_ProvideChannelViewModelFactory implements Provider<ChannelViewModel> {
  public static ChannelViewModel provideChannelViewModel(ViewModelsModule instance,
      UserInteractor userInteractor, ChannelInteractor channelInteractor,
      SubscriptionInteractor subscriptionInteractor, LoginInteractor loginInteractor,
      AdjustAnalyticsHelper adjustAnalyticsHelper, AuthenticationApi authenticationApi,
      ChannelBannerClickHelper channelBannerClickHelper, AnalyticsTracker analyticsTracker,
      LanguageInteractor languageInteractor) {
    // Arguments are passed by position, in the same order as the parameters above. A null result
    // from the module raises a NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideChannelViewModel(userInteractor, channelInteractor, subscriptionInteractor, loginInteractor, adjustAnalyticsHelper, authenticationApi, channelBannerClickHelper, analyticsTracker, languageInteractor));
  }
}
