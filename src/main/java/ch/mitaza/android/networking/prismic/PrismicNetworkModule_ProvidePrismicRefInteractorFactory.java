/*
 * Dagger provider that builds a PrismicRefInteractor from a PrismicRefApi through the module's
 * providePrismicRefInteractor; the data endpoint factory consumes this interactor.
 */
package ch.mitaza.android.networking.prismic;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PrismicNetworkModule_ProvidePrismicRefInteractorFactory implements Provider<PrismicRefInteractor> {
  private final PrismicNetworkModule module;

  private final javax.inject.Provider<PrismicRefApi> prismicRefApiProvider;

  public PrismicNetworkModule_ProvidePrismicRefInteractorFactory(PrismicNetworkModule module,
      javax.inject.Provider<PrismicRefApi> prismicRefApiProvider) {
    this.module = module;
    this.prismicRefApiProvider = prismicRefApiProvider;
  }

  public static PrismicNetworkModule_ProvidePrismicRefInteractorFactory create(
      PrismicNetworkModule module, javax.inject.Provider<PrismicRefApi> prismicRefApiProvider) {
    return new PrismicNetworkModule_ProvidePrismicRefInteractorFactory(module, prismicRefApiProvider);
  }

  public static PrismicRefInteractor providePrismicRefInteractor(PrismicNetworkModule instance,
      PrismicRefApi prismicRefApi) {
    // Throws through checkNotNullFromProvides if the module yields null, so callers never receive
    // a null interactor.
    return Preconditions.checkNotNullFromProvides(instance.providePrismicRefInteractor(prismicRefApi));
  }

  @Override
  public PrismicRefInteractor get() {
    // Resolves the ref API provider on each call; get() adds nothing beyond that lookup and the
    // null check.
    return providePrismicRefInteractor(module, prismicRefApiProvider.get());
  }
}
