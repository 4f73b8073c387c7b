/*
 * Supplies a QueueItInteractor by pulling a ReferenceDataInteractor, a LanguageInteractor and
 * SharedPreferences from their providers and handing them to the module's
 * provideQueueItInteractor. The constructor, or the static create, captures the module and the
 * three providers once. Each get() then resolves the dependencies and delegates to the static
 * provideQueueItInteractor, which forwards to the module and rejects a null result. Nothing is
 * cached here, so every get() call reaches the module method again.
 */
package ch.mitaza.android.dagger.modules;

import android.content.SharedPreferences;

import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.queueit.QueueItInteractor;
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideQueueItInteractorFactory implements Provider<QueueItInteractor> {
  /**
   * Module instance whose provideQueueItInteractor builds the result; the same instance serves
   * every get() call.
   */
  private final InteractorsModule module;

  private final javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider;

  private final javax.inject.Provider<LanguageInteractor> languageInteractorProvider;

  private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

  public InteractorsModule_ProvideQueueItInteractorFactory(InteractorsModule module,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.referenceDataInteractorProvider = referenceDataInteractorProvider;
    this.languageInteractorProvider = languageInteractorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public QueueItInteractor get() {
    // Java evaluates arguments left to right, so reference data is resolved before the language
    // interactor and the preferences; if any provider throws, the module method is never called.
    return provideQueueItInteractor(module, referenceDataInteractorProvider.get(), languageInteractorProvider.get(), sharedPreferencesProvider.get());
  }

  public static InteractorsModule_ProvideQueueItInteractorFactory create(InteractorsModule module,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    return new InteractorsModule_ProvideQueueItInteractorFactory(module, referenceDataInteractorProvider, languageInteractorProvider, sharedPreferencesProvider);
  }

  public static QueueItInteractor provideQueueItInteractor(InteractorsModule instance,
      ReferenceDataInteractor referenceDataInteractor, LanguageInteractor languageInteractor,
      SharedPreferences sharedPreferences) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // get() never hands null to its caller.
    return Preconditions.checkNotNullFromProvides(instance.provideQueueItInteractor(referenceDataInteractor, languageInteractor, sharedPreferences));
  }
}
