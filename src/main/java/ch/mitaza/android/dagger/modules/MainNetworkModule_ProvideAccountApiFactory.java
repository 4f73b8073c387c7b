/*
 * Supplies an AccountApi. get() resolves a Retrofit from retrofitProvider and hands it, with the
 * stored MainNetworkModule, to the static provideAccountApi. That method calls the module's
 * provideAccountApi and refuses a null result.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.networking.api.AccountApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class MainNetworkModule_ProvideAccountApiFactory implements Provider {
  private final MainNetworkModule module;

  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public MainNetworkModule_ProvideAccountApiFactory(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AccountApi get() {
    // Nothing is cached here. Two get() calls ask the module twice, and each asks retrofitProvider
    // for its Retrofit again.
    return provideAccountApi(module, retrofitProvider.get());
  }

  public static MainNetworkModule_ProvideAccountApiFactory create(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new MainNetworkModule_ProvideAccountApiFactory(module, retrofitProvider);
  }

  public static AccountApi provideAccountApi(MainNetworkModule instance, Retrofit retrofit) {
    // If the module returns null, a NullPointerException is thrown at this point rather than later
    // at first use.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountApi(retrofit));
  }
}
