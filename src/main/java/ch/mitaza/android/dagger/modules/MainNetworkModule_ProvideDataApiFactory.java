/*
 * Supplies a DataApi. get() takes a Retrofit from retrofitProvider and forwards it, with the
 * stored MainNetworkModule, to the static provideDataApi. That method calls the module and refuses
 * a null result.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.networking.api.DataApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class MainNetworkModule_ProvideDataApiFactory implements Provider {
  private final MainNetworkModule module;

  /**
   * This provider is read on every get(), so the Retrofit instance can differ between calls if the
   * provider is unscoped.
   */
  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public MainNetworkModule_ProvideDataApiFactory(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DataApi get() {
    return provideDataApi(module, retrofitProvider.get());
  }

  public static MainNetworkModule_ProvideDataApiFactory create(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new MainNetworkModule_ProvideDataApiFactory(module, retrofitProvider);
  }

  public static DataApi provideDataApi(MainNetworkModule instance, Retrofit retrofit) {
    // If the module returns null, a NullPointerException is thrown here instead of a null DataApi
    // being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideDataApi(retrofit));
  }
}
