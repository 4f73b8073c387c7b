/*
 * Supplies a PdfDownloadApi by taking a Retrofit from its provider and handing it to
 * MainNetworkModule.providePdfDownloadApi, failing instead of returning null.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.networking.api.PdfDownloadApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class MainNetworkModule_ProvidePdfDownloadApiFactory implements Provider {
  private final MainNetworkModule module;

  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public MainNetworkModule_ProvidePdfDownloadApiFactory(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The Retrofit is fetched on every call, so which Retrofit the API is built on depends on the
   * binding wired into retrofitProvider.
   */
  @Override
  public PdfDownloadApi get() {
    return providePdfDownloadApi(module, retrofitProvider.get());
  }

  public static MainNetworkModule_ProvidePdfDownloadApiFactory create(MainNetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new MainNetworkModule_ProvidePdfDownloadApiFactory(module, retrofitProvider);
  }

  /**
   * A null from the module method is turned into a NullPointerException here rather than being
   * injected.
   */
  public static PdfDownloadApi providePdfDownloadApi(MainNetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.providePdfDownloadApi(retrofit));
  }
}
