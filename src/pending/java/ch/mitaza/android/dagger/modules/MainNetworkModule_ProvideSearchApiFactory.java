/*
 * Builds a SearchApi on each get() by giving the module's provideSearchApi() the Retrofit value
 * read from its provider, with a static helper that fails on a null result.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.networking.api.SearchApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MainNetworkModule_ProvideSearchApiFactory implements Factory<SearchApi> {
  private final MainNetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public MainNetworkModule_ProvideSearchApiFactory(MainNetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SearchApi get() {
    // No result is stored; every call re-reads the provider and calls the module again.
    return provideSearchApi(module, retrofitProvider.get());
  }

  public static MainNetworkModule_ProvideSearchApiFactory create(MainNetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new MainNetworkModule_ProvideSearchApiFactory(module, retrofitProvider);
  }

  public static SearchApi provideSearchApi(MainNetworkModule instance, Retrofit retrofit) {
    // The module's result is returned as is when non-null, and a null result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchApi(retrofit));
  }
}
