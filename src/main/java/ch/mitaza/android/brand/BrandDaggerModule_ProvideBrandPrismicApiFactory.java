/*
 * Dagger factory for the BrandsPrismicApi. On each get() it resolves the PrismicDataApi provider
 * and passes that instance to BrandDaggerModule.provideBrandPrismicApi. The static provide method
 * can also be called directly with an already-resolved PrismicDataApi.
 */
package ch.mitaza.android.brand;

import ch.mitaza.android.brand.data.api.BrandsPrismicApi;
import ch.mitaza.android.networking.prismic.PrismicDataApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class BrandDaggerModule_ProvideBrandPrismicApiFactory implements Provider {
  private final BrandDaggerModule module;

  private final javax.inject.Provider<PrismicDataApi> prismicDataApiProvider;

  public BrandDaggerModule_ProvideBrandPrismicApiFactory(BrandDaggerModule module,
      javax.inject.Provider<PrismicDataApi> prismicDataApiProvider) {
    this.module = module;
    this.prismicDataApiProvider = prismicDataApiProvider;
  }

  @Override
  public BrandsPrismicApi get() {
    // The provider is resolved anew on every call. Any sharing of the PrismicDataApi depends on
    // how that provider is scoped.
    return provideBrandPrismicApi(module, prismicDataApiProvider.get());
  }

  public static BrandDaggerModule_ProvideBrandPrismicApiFactory create(BrandDaggerModule module,
      javax.inject.Provider<PrismicDataApi> prismicDataApiProvider) {
    return new BrandDaggerModule_ProvideBrandPrismicApiFactory(module, prismicDataApiProvider);
  }

  public static BrandsPrismicApi provideBrandPrismicApi(BrandDaggerModule instance,
      PrismicDataApi prismicDataApi) {
    // A null result from the module is rejected with an exception instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideBrandPrismicApi(prismicDataApi));
  }
}
