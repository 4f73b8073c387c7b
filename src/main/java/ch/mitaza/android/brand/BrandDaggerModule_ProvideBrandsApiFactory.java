/*
 * Dagger factory that turns a Retrofit instance into a BrandsApi. get() resolves the Retrofit
 * provider and delegates to BrandDaggerModule.provideBrandsApi.
 */
package ch.mitaza.android.brand;

import ch.mitaza.android.brand.data.api.BrandsApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class BrandDaggerModule_ProvideBrandsApiFactory implements Provider {
  private final BrandDaggerModule module;

  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public BrandDaggerModule_ProvideBrandsApiFactory(BrandDaggerModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BrandsApi get() {
    // Retrofit is fetched from its provider on every get(), so this factory caches nothing itself.
    return provideBrandsApi(module, retrofitProvider.get());
  }

  public static BrandDaggerModule_ProvideBrandsApiFactory create(BrandDaggerModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new BrandDaggerModule_ProvideBrandsApiFactory(module, retrofitProvider);
  }

  public static BrandsApi provideBrandsApi(BrandDaggerModule instance, Retrofit retrofit) {
    // Fails fast if the module hands back null instead of an API implementation.
    return Preconditions.checkNotNullFromProvides(instance.provideBrandsApi(retrofit));
  }
}
