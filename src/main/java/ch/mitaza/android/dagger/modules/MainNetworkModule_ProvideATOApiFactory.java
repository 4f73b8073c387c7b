/*
 * Supplies an ATOApi built on a Retrofit instance. get() first pulls a Retrofit from
 * retrofitProvider, then passes it with the stored MainNetworkModule to the static provideATOApi.
 * That method delegates to the module and throws if the module returns null.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.networking.ato.ATOApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class MainNetworkModule_ProvideATOApiFactory implements Provider {
  private final MainNetworkModule module;

  /**
   * This provider is queried on every get(), so its own scoping decides whether the Retrofit is
   * shared or rebuilt.
   */
  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public MainNetworkModule_ProvideATOApiFactory(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ATOApi get() {
    return provideATOApi(module, retrofitProvider.get());
  }

  public static MainNetworkModule_ProvideATOApiFactory create(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new MainNetworkModule_ProvideATOApiFactory(module, retrofitProvider);
  }

  public static ATOApi provideATOApi(MainNetworkModule instance, Retrofit retrofit) {
    // A null ATOApi from the module raises NullPointerException here, so it never reaches the code
    // that receives the injection.
    return Preconditions.checkNotNullFromProvides(instance.provideATOApi(retrofit));
  }
}
