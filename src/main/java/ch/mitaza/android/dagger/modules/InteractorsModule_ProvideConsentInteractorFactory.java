/*
 * Builds a ConsentInteractor from a NotificationCenterInteractor, a LanguageInteractor, an
 * AdjustAnalyticsHelper and an AnalyticsTracker, each taken from its own provider. get() resolves
 * the four in that order, then passes them with the stored module to the static
 * provideConsentInteractor. That method calls the module method and throws if it returns null. The
 * factory keeps no result, so repeated get() calls rebuild through the module method each time.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.ConsentInteractor;
import ch.mitaza.android.analytics.AdjustAnalyticsHelper;
import ch.mitaza.android.analyticsTracker.AnalyticsTracker;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideConsentInteractorFactory implements Provider<ConsentInteractor> {
  private final InteractorsModule module;

  private final javax.inject.Provider<NotificationCenterInteractor> notificationCenterInteractorProvider;

  private final javax.inject.Provider<LanguageInteractor> languageInteractorProvider;

  private final javax.inject.Provider<AdjustAnalyticsHelper> adjustAnalyticsHelperProvider;

  private final javax.inject.Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * Stores references only. The notification, language and two analytics providers stay untouched
   * until get() runs.
   */
  public InteractorsModule_ProvideConsentInteractorFactory(InteractorsModule module,
      javax.inject.Provider<NotificationCenterInteractor> notificationCenterInteractorProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<AdjustAnalyticsHelper> adjustAnalyticsHelperProvider,
      javax.inject.Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.module = module;
    this.notificationCenterInteractorProvider = notificationCenterInteractorProvider;
    this.languageInteractorProvider = languageInteractorProvider;
    this.adjustAnalyticsHelperProvider = adjustAnalyticsHelperProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public ConsentInteractor get() {
    // Left-to-right evaluation asks the notification center provider first and the analytics
    // tracker provider last. A failure in any of them prevents the module method from being
    // called.
    return provideConsentInteractor(module, notificationCenterInteractorProvider.get(), languageInteractorProvider.get(), adjustAnalyticsHelperProvider.get(), analyticsTrackerProvider.get());
  }

  public static InteractorsModule_ProvideConsentInteractorFactory create(InteractorsModule module,
      javax.inject.Provider<NotificationCenterInteractor> notificationCenterInteractorProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<AdjustAnalyticsHelper> adjustAnalyticsHelperProvider,
      javax.inject.Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new InteractorsModule_ProvideConsentInteractorFactory(module, notificationCenterInteractorProvider, languageInteractorProvider, adjustAnalyticsHelperProvider, analyticsTrackerProvider);
  }

  /**
   * Accepts ready-built dependencies, so the interactor can be made without providers. A null from
   * the module method is still rejected.
   */
  public static ConsentInteractor provideConsentInteractor(InteractorsModule instance,
      NotificationCenterInteractor notificationCenterInteractor,
      LanguageInteractor languageInteractor, AdjustAnalyticsHelper adjustAnalyticsHelper,
      AnalyticsTracker analyticsTracker) {
    return Preconditions.checkNotNullFromProvides(instance.provideConsentInteractor(notificationCenterInteractor, languageInteractor, adjustAnalyticsHelper, analyticsTracker));
  }
}
