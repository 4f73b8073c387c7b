/*
 * Produces a Retrofit client by handing the module a context, a language interactor, five
 * interceptors and a converter factory. Each get() reads all eight providers in declaration order
 * and forwards the values, with the module, to the static helper, which calls the module method
 * and throws if it returns null. create() builds the factory from the same nine arguments as the
 * constructor.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import ch.mitaza.android.domain.language.LanguageInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class MainNetworkModule_ProvideSessionAndApproovHeadersWithCastleRetrofitFactory implements Factory<Retrofit> {
  private final MainNetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<LanguageInteractor> languageInteractorProvider;

  /**
   * Five fields share the type Provider<Interceptor>, so only argument position tells them apart;
   * swapping two in the constructor, create() or get() still compiles but wires the wrong
   * interceptor into the client.
   */
  private final Provider<Interceptor> isInternalIpInterceptorProvider;

  private final Provider<Interceptor> userAgentInterceptorProvider;

  private final Provider<Interceptor> languageInterceptorProvider;

  private final Provider<Interceptor> approovInterceptorProvider;

  private final Provider<Interceptor> tokenInterceptorProvider;

  private final Provider<Converter.Factory> converterFactoryProvider;

  public MainNetworkModule_ProvideSessionAndApproovHeadersWithCastleRetrofitFactory(
      MainNetworkModule module, Provider<Context> contextProvider,
      Provider<LanguageInteractor> languageInteractorProvider,
      Provider<Interceptor> isInternalIpInterceptorProvider,
      Provider<Interceptor> userAgentInterceptorProvider,
      Provider<Interceptor> languageInterceptorProvider,
      Provider<Interceptor> approovInterceptorProvider,
      Provider<Interceptor> tokenInterceptorProvider,
      Provider<Converter.Factory> converterFactoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.languageInteractorProvider = languageInteractorProvider;
    this.isInternalIpInterceptorProvider = isInternalIpInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.languageInterceptorProvider = languageInterceptorProvider;
    this.approovInterceptorProvider = approovInterceptorProvider;
    this.tokenInterceptorProvider = tokenInterceptorProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments follow the helper's parameter order: the internal-IP, user-agent, language, fourth
    // and token interceptors, then the converter factory.
    return provideSessionAndApproovHeadersWithCastleRetrofit(module, contextProvider.get(), languageInteractorProvider.get(), isInternalIpInterceptorProvider.get(), userAgentInterceptorProvider.get(), languageInterceptorProvider.get(), approovInterceptorProvider.get(), tokenInterceptorProvider.get(), converterFactoryProvider.get());
  }

  public static MainNetworkModule_ProvideSessionAndApproovHeadersWithCastleRetrofitFactory create(
      MainNetworkModule module, Provider<Context> contextProvider,
      Provider<LanguageInteractor> languageInteractorProvider,
      Provider<Interceptor> isInternalIpInterceptorProvider,
      Provider<Interceptor> userAgentInterceptorProvider,
      Provider<Interceptor> languageInterceptorProvider,
      Provider<Interceptor> approovInterceptorProvider,
      Provider<Interceptor> tokenInterceptorProvider,
      Provider<Converter.Factory> converterFactoryProvider) {
    // Providers are passed through unchanged; none of them is read until get() runs.
    return new MainNetworkModule_ProvideSessionAndApproovHeadersWithCastleRetrofitFactory(module, contextProvider, languageInteractorProvider, isInternalIpInterceptorProvider, userAgentInterceptorProvider, languageInterceptorProvider, approovInterceptorProvider, tokenInterceptorProvider, converterFactoryProvider);
  }

  public static Retrofit provideSessionAndApproovHeadersWithCastleRetrofit(MainNetworkModule instance,
      Context context, LanguageInteractor languageInteractor,
      Interceptor isInternalIpInterceptor, Interceptor userAgentInterceptor,
      Interceptor languageInterceptor, Interceptor approovInterceptor, Interceptor tokenInterceptor,
      Converter.Factory converterFactory) {
    // The module's Retrofit is returned when non-null; a null result throws NullPointerException,
    // so callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideSessionAndApproovHeadersWithCastleRetrofit(context, languageInteractor, isInternalIpInterceptor, userAgentInterceptor, languageInterceptor, approovInterceptor, tokenInterceptor, converterFactory));
  }
}
