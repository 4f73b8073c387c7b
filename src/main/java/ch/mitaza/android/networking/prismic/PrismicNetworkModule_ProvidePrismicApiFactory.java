/*
 * Dagger provider that builds a BannersPrismicApi from a PrismicDataApi: get() resolves the
 * PrismicDataApi provider and hands the result to the module's providePrismicApi.
 */
package ch.mitaza.android.networking.prismic;

import ch.mitaza.android.banners.data.BannersPrismicApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PrismicNetworkModule_ProvidePrismicApiFactory implements Provider<BannersPrismicApi> {
  private final PrismicNetworkModule module;

  private final javax.inject.Provider<PrismicDataApi> prismicDataApiProvider;

  public PrismicNetworkModule_ProvidePrismicApiFactory(PrismicNetworkModule module,
      javax.inject.Provider<PrismicDataApi> prismicDataApiProvider) {
    this.module = module;
    this.prismicDataApiProvider = prismicDataApiProvider;
  }

  public static PrismicNetworkModule_ProvidePrismicApiFactory create(PrismicNetworkModule module,
      javax.inject.Provider<PrismicDataApi> prismicDataApiProvider) {
    return new PrismicNetworkModule_ProvidePrismicApiFactory(module, prismicDataApiProvider);
  }

  /**
   * Used by get() and by direct callers; checkNotNullFromProvides throws if the module method
   * returns null, so a null binding fails here.
   */
  public static BannersPrismicApi providePrismicApi(PrismicNetworkModule instance,
      PrismicDataApi prismicDataApi) {
    return Preconditions.checkNotNullFromProvides(instance.providePrismicApi(prismicDataApi));
  }

  @Override
  public BannersPrismicApi get() {
    // The data API provider is resolved on every get(); any caching depends on how that provider
    // was built.
    return providePrismicApi(module, prismicDataApiProvider.get());
  }
}
