/*
 * Builds a CastleApi on each get() by passing the Retrofit instance from its provider to the
 * module's provideCastleApi(), through a static helper that rejects a null return.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.networking.castle.CastleApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MainNetworkModule_ProvideCastleApiFactory implements Factory<CastleApi> {
  private final MainNetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public MainNetworkModule_ProvideCastleApiFactory(MainNetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CastleApi get() {
    // The Retrofit provider is read on every call, so this class keeps no instance between calls.
    return provideCastleApi(module, retrofitProvider.get());
  }

  public static MainNetworkModule_ProvideCastleApiFactory create(MainNetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new MainNetworkModule_ProvideCastleApiFactory(module, retrofitProvider);
  }

  public static CastleApi provideCastleApi(MainNetworkModule instance, Retrofit retrofit) {
    // A null from the module throws NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideCastleApi(retrofit));
  }
}
