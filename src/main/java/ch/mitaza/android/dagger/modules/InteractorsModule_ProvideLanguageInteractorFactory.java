/*
 * Supplies a LanguageInteractor by combining two eagerly resolved dependencies, the app object and
 * a LanguageDataStore, with three deferred ones wrapped as Lazy, and passing them to the module's
 * provideLanguageInteractor. Only the first two providers are queried when get() runs. The user,
 * reference data and promotional banners interactors are requested only when something first calls
 * get() on the matching Lazy. A null result from the module is rejected with an exception.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.MyApp;
import ch.mitaza.android.banners.domain.PromotionalBannersInteractor;
import ch.mitaza.android.domain.language.LanguageDataStore;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor;
import ch.mitaza.android.domain.user.UserInteractor;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideLanguageInteractorFactory implements Provider {
  private final InteractorsModule module;

  private final javax.inject.Provider<MyApp> mitaZaAppProvider;

  private final javax.inject.Provider<LanguageDataStore> languageDataStoreProvider;

  private final javax.inject.Provider<UserInteractor> userInteractorProvider;

  private final javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider;

  private final javax.inject.Provider<PromotionalBannersInteractor> promotionalBannersInteractorProvider;

  public InteractorsModule_ProvideLanguageInteractorFactory(InteractorsModule module,
      javax.inject.Provider<MyApp> mitaZaAppProvider,
      javax.inject.Provider<LanguageDataStore> languageDataStoreProvider,
      javax.inject.Provider<UserInteractor> userInteractorProvider,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider,
      javax.inject.Provider<PromotionalBannersInteractor> promotionalBannersInteractorProvider) {
    this.module = module;
    this.mitaZaAppProvider = mitaZaAppProvider;
    this.languageDataStoreProvider = languageDataStoreProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.referenceDataInteractorProvider = referenceDataInteractorProvider;
    this.promotionalBannersInteractorProvider = promotionalBannersInteractorProvider;
  }

  @Override
  public LanguageInteractor get() {
    // DoubleCheck.lazy makes a fresh Lazy on every get() call, and each Lazy asks its provider
    // once and then returns that same value, with locking so that concurrent first calls agree.
    // The factory for PromotionalBannersInteractor asks for a LanguageInteractor eagerly, so
    // keeping the banners dependency lazy here means building a LanguageInteractor does not by
    // itself request a PromotionalBannersInteractor. Calling that provider's get() here instead
    // would resolve banners during construction.
    return provideLanguageInteractor(module, mitaZaAppProvider.get(), languageDataStoreProvider.get(), DoubleCheck.lazy(userInteractorProvider), DoubleCheck.lazy(referenceDataInteractorProvider), DoubleCheck.lazy(promotionalBannersInteractorProvider));
  }

  public static InteractorsModule_ProvideLanguageInteractorFactory create(InteractorsModule module,
      javax.inject.Provider<MyApp> mitaZaAppProvider,
      javax.inject.Provider<LanguageDataStore> languageDataStoreProvider,
      javax.inject.Provider<UserInteractor> userInteractorProvider,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider,
      javax.inject.Provider<PromotionalBannersInteractor> promotionalBannersInteractorProvider) {
    return new InteractorsModule_ProvideLanguageInteractorFactory(module, mitaZaAppProvider, languageDataStoreProvider, userInteractorProvider, referenceDataInteractorProvider, promotionalBannersInteractorProvider);
  }

  /**
   * Takes Lazy handles rather than values, so the module decides whether and when those three
   * dependencies are actually created.
   */
  public static LanguageInteractor provideLanguageInteractor(InteractorsModule instance,
      MyApp mitaZaApp, LanguageDataStore languageDataStore,
      Lazy<UserInteractor> userInteractor,
      Lazy<ReferenceDataInteractor> referenceDataInteractor,
      Lazy<PromotionalBannersInteractor> promotionalBannersInteractor) {
    return Preconditions.checkNotNullFromProvides(instance.provideLanguageInteractor(mitaZaApp, languageDataStore, userInteractor, referenceDataInteractor, promotionalBannersInteractor));
  }
}
