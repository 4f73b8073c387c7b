/*
 * Supplies a DeepLinkSchemaApi on top of a Retrofit. get() resolves the Retrofit from
 * retrofitProvider, then calls the static provideDeepLinkSchemaApi with the stored
 * MainNetworkModule. That method delegates to the module and throws if the module yields null.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.networking.api.DeepLinkSchemaApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class MainNetworkModule_ProvideDeepLinkSchemaApiFactory implements Provider {
  private final MainNetworkModule module;

  /**
   * The Retrofit comes solely from this provider, so the factory itself does not choose which
   * Retrofit variant backs the API.
   */
  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public MainNetworkModule_ProvideDeepLinkSchemaApiFactory(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DeepLinkSchemaApi get() {
    // The Retrofit is resolved first and the module second. Nothing is cached, so each call
    // repeats both steps.
    return provideDeepLinkSchemaApi(module, retrofitProvider.get());
  }

  public static MainNetworkModule_ProvideDeepLinkSchemaApiFactory create(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new MainNetworkModule_ProvideDeepLinkSchemaApiFactory(module, retrofitProvider);
  }

  public static DeepLinkSchemaApi provideDeepLinkSchemaApi(MainNetworkModule instance,
      Retrofit retrofit) {
    // A null result from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideDeepLinkSchemaApi(retrofit));
  }
}
