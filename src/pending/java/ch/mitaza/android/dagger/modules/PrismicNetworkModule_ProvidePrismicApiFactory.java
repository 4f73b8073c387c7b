/*
 * Builds a PrismicApi from an ApolloClient: get pulls the client from apolloClientProvider and
 * passes it to the module's providePrismicApi. That makes an ApolloClient provider a hard
 * prerequisite for this one. A null from the module throws via checkNotNullFromProvides instead of
 * reaching the caller.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.networking.graphql.PrismicApi;

import com.apollographql.apollo3.ApolloClient;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrismicNetworkModule_ProvidePrismicApiFactory implements Provider<PrismicApi> {
  private final PrismicNetworkModule module;

  private final Provider<ApolloClient> apolloClientProvider;

  public PrismicNetworkModule_ProvidePrismicApiFactory(PrismicNetworkModule module,
      Provider<ApolloClient> apolloClientProvider) {
    this.module = module;
    this.apolloClientProvider = apolloClientProvider;
  }

  @Override
  public PrismicApi get() {
    // Nothing is cached here; each call repeats both the client lookup and the module call.
    return providePrismicApi(module, apolloClientProvider.get());
  }

  public static PrismicNetworkModule_ProvidePrismicApiFactory create(PrismicNetworkModule module,
      Provider<ApolloClient> apolloClientProvider) {
    return new PrismicNetworkModule_ProvidePrismicApiFactory(module, apolloClientProvider);
  }

  public static PrismicApi providePrismicApi(PrismicNetworkModule instance,
      ApolloClient apolloClient) {
    return Preconditions.checkNotNullFromProvides(instance.providePrismicApi(apolloClient));
  }
}
