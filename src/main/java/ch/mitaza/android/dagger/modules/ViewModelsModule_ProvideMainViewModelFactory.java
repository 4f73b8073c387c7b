/*
 * Exposes a static entry point that gives nine dependencies, among them MiscApi, AuthenticationApi
 * and ConsentInteractor, to ViewModelsModule.provideMainViewModel and returns the resulting
 * MainViewModel. The class is abstract and declares no get body, so it cannot be instantiated
 * directly. The static method is how callers reach the module.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.ConsentInteractor;
import ch.mitaza.android.analyticsTracker.AnalyticsTracker;
import ch.mitaza.android.domain.channel.ChannelInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.AuthenticationApi;
import ch.mitaza.android.networking.api.MiscApi;
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor;
import ch.mitaza.android.presentation.main.viewmodel.MainViewModel;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class ViewModelsModule_ProvideMainViewModelFactory implements Provider<MainViewModel> {
  public static MainViewModel provideMainViewModel(ViewModelsModule instance, MiscApi miscApi,
      LanguageInteractor languageInteractor, ChannelInteractor channelInteractor,
      ReferenceDataInteractor referenceDataInteractor, UserInteractor userInteractor,
      AuthenticationApi authenticationApi,
      NotificationCenterInteractor notificationCenterInteractor,
      ConsentInteractor consentInteractor, AnalyticsTracker analyticsTracker) {
    // Arguments keep their declared order, and each has a distinct type, so a misplaced one fails
    // to compile. A null MainViewModel from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMainViewModel(miscApi, languageInteractor, channelInteractor, referenceDataInteractor, userInteractor, authenticationApi, notificationCenterInteractor, consentInteractor, analyticsTracker));
  }
}
