/*
 * Dagger provider for PrismicDataApi: get() resolves a PrismicRefInteractor and three Interceptors
 * from their providers and passes them to the module's providePrismicDataEndpoint, failing if that
 * returns null. The data API therefore depends on the ref interactor, which its own factory builds
 * from PrismicRefApi.
 */
package ch.mitaza.android.networking.prismic;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

public final class PrismicNetworkModule_ProvidePrismicDataEndpointFactory implements Provider<PrismicDataApi> {
  private final PrismicNetworkModule module;

  private final javax.inject.Provider<PrismicRefInteractor> prismicRefInteractorProvider;

  /**
   * The three interceptor providers share one type, so only their position tells them apart; the
   * constructor, create and the module call must keep the order user agent, language, approov.
   */
  private final javax.inject.Provider<Interceptor> userAgentInterceptorProvider;

  private final javax.inject.Provider<Interceptor> languageInterceptorProvider;

  private final javax.inject.Provider<Interceptor> approovInterceptorProvider;

  public PrismicNetworkModule_ProvidePrismicDataEndpointFactory(PrismicNetworkModule module,
      javax.inject.Provider<PrismicRefInteractor> prismicRefInteractorProvider,
      javax.inject.Provider<Interceptor> userAgentInterceptorProvider,
      javax.inject.Provider<Interceptor> languageInterceptorProvider,
      javax.inject.Provider<Interceptor> approovInterceptorProvider) {
    this.module = module;
    this.prismicRefInteractorProvider = prismicRefInteractorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.languageInterceptorProvider = languageInterceptorProvider;
    this.approovInterceptorProvider = approovInterceptorProvider;
  }

  public static PrismicNetworkModule_ProvidePrismicDataEndpointFactory create(
      PrismicNetworkModule module, javax.inject.Provider<PrismicRefInteractor> prismicRefInteractorProvider,
      javax.inject.Provider<Interceptor> userAgentInterceptorProvider,
      javax.inject.Provider<Interceptor> languageInterceptorProvider,
      javax.inject.Provider<Interceptor> approovInterceptorProvider) {
    return new PrismicNetworkModule_ProvidePrismicDataEndpointFactory(module, prismicRefInteractorProvider, userAgentInterceptorProvider, languageInterceptorProvider, approovInterceptorProvider);
  }

  public static PrismicDataApi providePrismicDataEndpoint(PrismicNetworkModule instance,
      PrismicRefInteractor prismicRefInteractor, Interceptor userAgentInterceptor,
      Interceptor languageInterceptor, Interceptor approovInterceptor) {
    // checkNotNullFromProvides throws when the module returns null, so a missing endpoint surfaces
    // at injection rather than at first use.
    return Preconditions.checkNotNullFromProvides(instance.providePrismicDataEndpoint(prismicRefInteractor, userAgentInterceptor, languageInterceptor, approovInterceptor));
  }

  @Override
  public PrismicDataApi get() {
    // Each call resolves all four providers in argument order before building the endpoint.
    return providePrismicDataEndpoint(module, prismicRefInteractorProvider.get(), userAgentInterceptorProvider.get(), languageInterceptorProvider.get(), approovInterceptorProvider.get());
  }
}
