/*
 * Supplies a NotificationCenterInteractor by resolving a Context, the reference data, user and
 * language interactors and a Beamer API at get() time. It passes them, with the held
 * InteractorsModule, to the module's provideNotificationCenterInteractor method. The factory only
 * stores providers until get() is called. Each call resolves all five again and builds a new
 * result through the module, and a non-null return is enforced.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.notificationcenter.data.datasource.BeamerApi;
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideNotificationCenterInteractorFactory implements Provider {
  private final InteractorsModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider;

  private final javax.inject.Provider<UserInteractor> userInteractorProvider;

  private final javax.inject.Provider<LanguageInteractor> languageInteractorProvider;

  /**
   * Beamer API dependency, the last one resolved in get(), after the Context and the three
   * interactors have already been obtained.
   */
  private final javax.inject.Provider<BeamerApi> beamerApiProvider;

  public InteractorsModule_ProvideNotificationCenterInteractorFactory(InteractorsModule module,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider,
      javax.inject.Provider<UserInteractor> userInteractorProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<BeamerApi> beamerApiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.referenceDataInteractorProvider = referenceDataInteractorProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.languageInteractorProvider = languageInteractorProvider;
    this.beamerApiProvider = beamerApiProvider;
  }

  @Override
  public NotificationCenterInteractor get() {
    // All five dependencies are requested eagerly, in parameter order, before the module is
    // called. Unlike in the language interactor's factory, the user and reference data interactors
    // are not deferred here, so they exist before the notification center interactor is built.
    return provideNotificationCenterInteractor(module, contextProvider.get(), referenceDataInteractorProvider.get(), userInteractorProvider.get(), languageInteractorProvider.get(), beamerApiProvider.get());
  }

  public static InteractorsModule_ProvideNotificationCenterInteractorFactory create(
      InteractorsModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider,
      javax.inject.Provider<UserInteractor> userInteractorProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<BeamerApi> beamerApiProvider) {
    return new InteractorsModule_ProvideNotificationCenterInteractorFactory(module, contextProvider, referenceDataInteractorProvider, userInteractorProvider, languageInteractorProvider, beamerApiProvider);
  }

  public static NotificationCenterInteractor provideNotificationCenterInteractor(
      InteractorsModule instance, Context context,
      ReferenceDataInteractor referenceDataInteractor, UserInteractor userInteractor,
      LanguageInteractor languageInteractor, BeamerApi beamerApi) {
    // Rejects a null from the module with NullPointerException, so get() either returns an
    // interactor or throws.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationCenterInteractor(context, referenceDataInteractor, userInteractor, languageInteractor, beamerApi));
  }
}
