/*
 * Supplies an ApolloClient on demand by taking a PrismicRefInteractor from
 * prismicRefInteractorProvider and handing it to the module's provideApolloClient. A null result
 * from the module is turned into an exception by checkNotNullFromProvides rather than returned.
 * The static create and provideApolloClient let callers build the factory, or run the same
 * provision, without an existing instance.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.networking.graphql.PrismicRefInteractor;

import com.apollographql.apollo3.ApolloClient;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrismicNetworkModule_ProvideApolloClientFactory implements Provider<ApolloClient> {
  private final PrismicNetworkModule module;

  private final Provider<PrismicRefInteractor> prismicRefInteractorProvider;

  public PrismicNetworkModule_ProvideApolloClientFactory(PrismicNetworkModule module,
      Provider<PrismicRefInteractor> prismicRefInteractorProvider) {
    this.module = module;
    this.prismicRefInteractorProvider = prismicRefInteractorProvider;
  }

  @Override
  public ApolloClient get() {
    // The interactor is fetched again on every get call, so whether one instance is shared depends
    // on how that provider is scoped, not on this class.
    return provideApolloClient(module, prismicRefInteractorProvider.get());
  }

  public static PrismicNetworkModule_ProvideApolloClientFactory create(PrismicNetworkModule module,
      Provider<PrismicRefInteractor> prismicRefInteractorProvider) {
    return new PrismicNetworkModule_ProvideApolloClientFactory(module, prismicRefInteractorProvider);
  }

  public static ApolloClient provideApolloClient(PrismicNetworkModule instance,
      PrismicRefInteractor prismicRefInteractor) {
    return Preconditions.checkNotNullFromProvides(instance.provideApolloClient(prismicRefInteractor));
  }
}
