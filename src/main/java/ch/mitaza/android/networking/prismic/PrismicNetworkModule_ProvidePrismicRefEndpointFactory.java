/*
 * Dagger provider for PrismicRefApi: get() resolves the user agent, language and approov
 * interceptors and passes them to the module's providePrismicRefEndpoint. It needs no ref
 * interactor, so it sits at the start of the chain that the ref interactor and data endpoint
 * factories build on.
 */
package ch.mitaza.android.networking.prismic;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

public final class PrismicNetworkModule_ProvidePrismicRefEndpointFactory implements Provider<PrismicRefApi> {
  private final PrismicNetworkModule module;

  /**
   * All three providers yield Interceptor, so swapping any two in the constructor or in create
   * still compiles but wires the wrong interceptor into the endpoint.
   */
  private final javax.inject.Provider<Interceptor> userAgentInterceptorProvider;

  private final javax.inject.Provider<Interceptor> languageInterceptorProvider;

  private final javax.inject.Provider<Interceptor> approovInterceptorProvider;

  public PrismicNetworkModule_ProvidePrismicRefEndpointFactory(PrismicNetworkModule module,
      javax.inject.Provider<Interceptor> userAgentInterceptorProvider,
      javax.inject.Provider<Interceptor> languageInterceptorProvider,
      javax.inject.Provider<Interceptor> approovInterceptorProvider) {
    this.module = module;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.languageInterceptorProvider = languageInterceptorProvider;
    this.approovInterceptorProvider = approovInterceptorProvider;
  }

  public static PrismicNetworkModule_ProvidePrismicRefEndpointFactory create(
      PrismicNetworkModule module, javax.inject.Provider<Interceptor> userAgentInterceptorProvider,
      javax.inject.Provider<Interceptor> languageInterceptorProvider,
      javax.inject.Provider<Interceptor> approovInterceptorProvider) {
    return new PrismicNetworkModule_ProvidePrismicRefEndpointFactory(module, userAgentInterceptorProvider, languageInterceptorProvider, approovInterceptorProvider);
  }

  public static PrismicRefApi providePrismicRefEndpoint(PrismicNetworkModule instance,
      Interceptor userAgentInterceptor, Interceptor languageInterceptor,
      Interceptor approovInterceptor) {
    // A null from the module method makes checkNotNullFromProvides throw here.
    return Preconditions.checkNotNullFromProvides(instance.providePrismicRefEndpoint(userAgentInterceptor, languageInterceptor, approovInterceptor));
  }

  @Override
  public PrismicRefApi get() {
    // The interceptors are resolved from their providers on every call.
    return providePrismicRefEndpoint(module, userAgentInterceptorProvider.get(), languageInterceptorProvider.get(), approovInterceptorProvider.get());
  }
}
