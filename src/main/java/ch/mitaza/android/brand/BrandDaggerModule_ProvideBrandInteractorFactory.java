/*
 * Dagger factory that builds a BrandsInteractor. Each get() call pulls a BrandsRepository, a
 * LanguageInteractor and a SearchFilterInteractor from their providers and passes them to
 * BrandDaggerModule.provideBrandInteractor. Nothing is cached here, so every get() asks the module
 * for a fresh result. create and the constructor are equivalent ways to wire the factory.
 */
package ch.mitaza.android.brand;

import ch.mitaza.android.brand.domain.BrandsInteractor;
import ch.mitaza.android.brand.domain.BrandsRepository;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.search.domain.SearchFilterInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class BrandDaggerModule_ProvideBrandInteractorFactory implements Provider {
  // Module instance whose provideBrandInteractor method does the actual construction.
  private final BrandDaggerModule module;

  private final javax.inject.Provider<BrandsRepository> brandsRepositoryProvider;

  private final javax.inject.Provider<LanguageInteractor> languageInteractorProvider;

  private final javax.inject.Provider<SearchFilterInteractor> filterInteractorProvider;

  public BrandDaggerModule_ProvideBrandInteractorFactory(BrandDaggerModule module,
      javax.inject.Provider<BrandsRepository> brandsRepositoryProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<SearchFilterInteractor> filterInteractorProvider) {
    this.module = module;
    this.brandsRepositoryProvider = brandsRepositoryProvider;
    this.languageInteractorProvider = languageInteractorProvider;
    this.filterInteractorProvider = filterInteractorProvider;
  }

  @Override
  public BrandsInteractor get() {
    // The three providers are resolved in argument order (repository, language, filter) on every
    // call, before the module method runs.
    return provideBrandInteractor(module, brandsRepositoryProvider.get(), languageInteractorProvider.get(), filterInteractorProvider.get());
  }

  // Static wiring entry point that only wraps the constructor.
  public static BrandDaggerModule_ProvideBrandInteractorFactory create(BrandDaggerModule module,
      javax.inject.Provider<BrandsRepository> brandsRepositoryProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<SearchFilterInteractor> filterInteractorProvider) {
    return new BrandDaggerModule_ProvideBrandInteractorFactory(module, brandsRepositoryProvider, languageInteractorProvider, filterInteractorProvider);
  }

  public static BrandsInteractor provideBrandInteractor(BrandDaggerModule instance,
      BrandsRepository brandsRepository, LanguageInteractor languageInteractor,
      SearchFilterInteractor filterInteractor) {
    // checkNotNullFromProvides throws if the module returns null, so callers of this method never
    // receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideBrandInteractor(brandsRepository, languageInteractor, filterInteractor));
  }
}
