/*
 * Supplies a TokenApi by taking a Retrofit from its provider and passing it to
 * MainNetworkModule.provideTokenApi, rejecting a null result.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.networking.api.TokenApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class MainNetworkModule_ProvideTokenApiFactory implements Provider {
  private final MainNetworkModule module;

  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public MainNetworkModule_ProvideTokenApiFactory(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The Retrofit is resolved on each call, so the TokenApi is built from whichever Retrofit
   * binding is wired into retrofitProvider.
   */
  @Override
  public TokenApi get() {
    return provideTokenApi(module, retrofitProvider.get());
  }

  public static MainNetworkModule_ProvideTokenApiFactory create(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new MainNetworkModule_ProvideTokenApiFactory(module, retrofitProvider);
  }

  /**
   * A null returned by the module method raises a NullPointerException here.
   */
  public static TokenApi provideTokenApi(MainNetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideTokenApi(retrofit));
  }
}
