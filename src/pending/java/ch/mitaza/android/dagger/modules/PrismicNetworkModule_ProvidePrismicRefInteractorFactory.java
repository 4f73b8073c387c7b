/*
 * Turns a PrismicRefApi into a PrismicRefInteractor by asking prismicRefApiProvider for the api
 * and passing it to the module's providePrismicRefInteractor. Its output is the input the
 * ApolloClient factory takes, so it sits between the ref endpoint and the client in that chain. A
 * null from the module throws rather than propagating.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.networking.graphql.PrismicRefApi;
import ch.mitaza.android.networking.graphql.PrismicRefInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrismicNetworkModule_ProvidePrismicRefInteractorFactory implements Provider<PrismicRefInteractor> {
  private final PrismicNetworkModule module;

  private final Provider<PrismicRefApi> prismicRefApiProvider;

  public PrismicNetworkModule_ProvidePrismicRefInteractorFactory(PrismicNetworkModule module,
      Provider<PrismicRefApi> prismicRefApiProvider) {
    this.module = module;
    this.prismicRefApiProvider = prismicRefApiProvider;
  }

  @Override
  public PrismicRefInteractor get() {
    // Constructing the factory does no work; the api is only requested here, once per get call.
    return providePrismicRefInteractor(module, prismicRefApiProvider.get());
  }

  public static PrismicNetworkModule_ProvidePrismicRefInteractorFactory create(
      PrismicNetworkModule module, Provider<PrismicRefApi> prismicRefApiProvider) {
    return new PrismicNetworkModule_ProvidePrismicRefInteractorFactory(module, prismicRefApiProvider);
  }

  public static PrismicRefInteractor providePrismicRefInteractor(PrismicNetworkModule instance,
      PrismicRefApi prismicRefApi) {
    return Preconditions.checkNotNullFromProvides(instance.providePrismicRefInteractor(prismicRefApi));
  }
}
