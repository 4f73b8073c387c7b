/*
 * Supplies an RDApi by resolving a Retrofit from its provider and passing it to
 * MainNetworkModule.provideRDApi, rejecting a null result.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.networking.api.RDApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class MainNetworkModule_ProvideRDApiFactory implements Provider {
  private final MainNetworkModule module;

  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public MainNetworkModule_ProvideRDApiFactory(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Resolves the Retrofit anew on each call; the API's base setup comes entirely from whichever
   * Retrofit binding backs retrofitProvider.
   */
  @Override
  public RDApi get() {
    return provideRDApi(module, retrofitProvider.get());
  }

  public static MainNetworkModule_ProvideRDApiFactory create(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new MainNetworkModule_ProvideRDApiFactory(module, retrofitProvider);
  }

  /**
   * Usable without a factory instance; a null returned by the module raises a
   * NullPointerException.
   */
  public static RDApi provideRDApi(MainNetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideRDApi(retrofit));
  }
}
