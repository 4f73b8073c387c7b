/*
 * Supplies a MiscApi. get() obtains a Retrofit from retrofitProvider and passes it, with the
 * stored MainNetworkModule, to the static provideMiscApi. That method calls the module and turns a
 * null result into an exception.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.networking.api.MiscApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class MainNetworkModule_ProvideMiscApiFactory implements Provider {
  private final MainNetworkModule module;

  /**
   * This provider is queried once per get(), so the Retrofit backing each MiscApi follows that
   * provider's scoping.
   */
  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public MainNetworkModule_ProvideMiscApiFactory(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MiscApi get() {
    return provideMiscApi(module, retrofitProvider.get());
  }

  public static MainNetworkModule_ProvideMiscApiFactory create(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new MainNetworkModule_ProvideMiscApiFactory(module, retrofitProvider);
  }

  public static MiscApi provideMiscApi(MainNetworkModule instance, Retrofit retrofit) {
    // A null MiscApi from the module is reported as a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideMiscApi(retrofit));
  }
}
