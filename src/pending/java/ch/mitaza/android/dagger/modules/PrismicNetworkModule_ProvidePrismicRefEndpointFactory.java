/*
 * Produces a PrismicRefApi straight from the module with no further inputs, and that type is what
 * the ref interactor factory consumes. checkNotNullFromProvides turns a null module result into an
 * exception.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.networking.graphql.PrismicRefApi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrismicNetworkModule_ProvidePrismicRefEndpointFactory implements Provider<PrismicRefApi> {
  private final PrismicNetworkModule module;

  public PrismicNetworkModule_ProvidePrismicRefEndpointFactory(PrismicNetworkModule module) {
    this.module = module;
  }

  @Override
  public PrismicRefApi get() {
    // The module is called on every get, so a fresh result is possible each time.
    return providePrismicRefEndpoint(module);
  }

  public static PrismicNetworkModule_ProvidePrismicRefEndpointFactory create(
      PrismicNetworkModule module) {
    return new PrismicNetworkModule_ProvidePrismicRefEndpointFactory(module);
  }

  public static PrismicRefApi providePrismicRefEndpoint(PrismicNetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePrismicRefEndpoint());
  }
}
