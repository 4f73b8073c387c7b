/*
 * Supplies a CartAndCheckoutApi. get() first resolves a Retrofit from retrofitProvider, then hands
 * it with the stored MainNetworkModule to the static provideCartAndCheckoutApi. That method
 * delegates to the module and rejects null.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.networking.api.CartAndCheckoutApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class MainNetworkModule_ProvideCartAndCheckoutApiFactory implements Provider {
  private final MainNetworkModule module;

  /**
   * This provider is consulted on each get(), so the Retrofit's lifetime follows whatever scoping
   * that provider carries, not this factory.
   */
  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public MainNetworkModule_ProvideCartAndCheckoutApiFactory(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CartAndCheckoutApi get() {
    // There is no caching here. Each call produces whatever the module returns for a freshly
    // requested Retrofit.
    return provideCartAndCheckoutApi(module, retrofitProvider.get());
  }

  public static MainNetworkModule_ProvideCartAndCheckoutApiFactory create(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new MainNetworkModule_ProvideCartAndCheckoutApiFactory(module, retrofitProvider);
  }

  public static CartAndCheckoutApi provideCartAndCheckoutApi(MainNetworkModule instance,
      Retrofit retrofit) {
    // A null CartAndCheckoutApi from the module is converted into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCartAndCheckoutApi(retrofit));
  }
}
