/*
 * Supplies an AuthenticationApi. get() obtains a Retrofit from retrofitProvider and passes it,
 * with the stored MainNetworkModule, to the static provideAuthenticationApi. That method calls the
 * module and turns a null result into an exception.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.networking.api.AuthenticationApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class MainNetworkModule_ProvideAuthenticationApiFactory implements Provider {
  private final MainNetworkModule module;

  /**
   * Which Retrofit arrives here depends only on the provider passed to the constructor or to
   * create(). This factory does not choose between Retrofit variants.
   */
  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public MainNetworkModule_ProvideAuthenticationApiFactory(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthenticationApi get() {
    return provideAuthenticationApi(module, retrofitProvider.get());
  }

  public static MainNetworkModule_ProvideAuthenticationApiFactory create(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new MainNetworkModule_ProvideAuthenticationApiFactory(module, retrofitProvider);
  }

  public static AuthenticationApi provideAuthenticationApi(MainNetworkModule instance,
      Retrofit retrofit) {
    // The Retrofit is resolved before the module runs. A failure in retrofitProvider therefore
    // surfaces from get() before provideAuthenticationApi is ever called.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthenticationApi(retrofit));
  }
}
