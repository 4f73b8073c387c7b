/*
 * Dagger factory that builds a BrandsRepository from two data sources: the Prismic-backed
 * BrandsPrismicApi and the search BrandsApi. Each get() resolves both providers, the Prismic one
 * first, and passes them to BrandDaggerModule.provideBrandsRepository. The static provide method
 * wraps the module call in a not-null check.
 */
package ch.mitaza.android.brand;

import ch.mitaza.android.brand.data.api.BrandsApi;
import ch.mitaza.android.brand.data.api.BrandsPrismicApi;
import ch.mitaza.android.brand.domain.BrandsRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class BrandDaggerModule_ProvideBrandsRepositoryFactory implements Provider {
  private final BrandDaggerModule module;

  // Supplies the Prismic content API. It is passed to the module as the first argument.
  private final javax.inject.Provider<BrandsPrismicApi> brandsPrismicApiProvider;

  // Supplies the Retrofit search API. It is passed to the module as the second argument.
  private final javax.inject.Provider<BrandsApi> brandsApiProvider;

  public BrandDaggerModule_ProvideBrandsRepositoryFactory(BrandDaggerModule module,
      javax.inject.Provider<BrandsPrismicApi> brandsPrismicApiProvider,
      javax.inject.Provider<BrandsApi> brandsApiProvider) {
    this.module = module;
    this.brandsPrismicApiProvider = brandsPrismicApiProvider;
    this.brandsApiProvider = brandsApiProvider;
  }

  @Override
  public BrandsRepository get() {
    // Both providers are resolved on every call, so any reuse of the two APIs depends on their own
    // scoping.
    return provideBrandsRepository(module, brandsPrismicApiProvider.get(), brandsApiProvider.get());
  }

  public static BrandDaggerModule_ProvideBrandsRepositoryFactory create(
      BrandDaggerModule module, javax.inject.Provider<BrandsPrismicApi> brandsPrismicApiProvider,
      javax.inject.Provider<BrandsApi> brandsApiProvider) {
    return new BrandDaggerModule_ProvideBrandsRepositoryFactory(module, brandsPrismicApiProvider, brandsApiProvider);
  }

  public static BrandsRepository provideBrandsRepository(BrandDaggerModule instance,
      BrandsPrismicApi brandsPrismicApi, BrandsApi brandsApi) {
    // checkNotNullFromProvides throws when the module returns null, which keeps null out of the
    // graph.
    return Preconditions.checkNotNullFromProvides(instance.provideBrandsRepository(brandsPrismicApi, brandsApi));
  }
}
