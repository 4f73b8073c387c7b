/*
 * Supplies a Retrofit instance for the ATO variant by resolving nine dependencies and passing them
 * to MainNetworkModule.provideSessionAndApproovHeadersWithATORetrofit. get resolves all providers
 * in argument order and delegates to the static helper, which calls the module and refuses a null
 * result. Its inputs and their order are the same as in the other two session Retrofit factories;
 * only the module method invoked differs. The class holds no state beyond what the constructor
 * stores.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class MainNetworkModule_ProvideSessionAndApproovHeadersWithATORetrofitFactory implements Provider {
  private final MainNetworkModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<LanguageInteractor> languageInteractorProvider;

  /**
   * Forwarded to the module method only; nothing in this class uses it directly.
   */
  private final javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider;

  /**
   * These five providers all yield Interceptor, so mixing up their order in the constructor or
   * create goes unnoticed by the compiler; the expected sequence is internal-IP, user agent,
   * language, approov, token.
   */
  private final javax.inject.Provider<Interceptor> isInternalIpInterceptorProvider;

  private final javax.inject.Provider<Interceptor> userAgentInterceptorProvider;

  private final javax.inject.Provider<Interceptor> languageInterceptorProvider;

  private final javax.inject.Provider<Interceptor> approovInterceptorProvider;

  private final javax.inject.Provider<Interceptor> tokenInterceptorProvider;

  private final javax.inject.Provider<Converter.Factory> converterFactoryProvider;

  public MainNetworkModule_ProvideSessionAndApproovHeadersWithATORetrofitFactory(
      MainNetworkModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider,
      javax.inject.Provider<Interceptor> isInternalIpInterceptorProvider,
      javax.inject.Provider<Interceptor> userAgentInterceptorProvider,
      javax.inject.Provider<Interceptor> languageInterceptorProvider,
      javax.inject.Provider<Interceptor> approovInterceptorProvider,
      javax.inject.Provider<Interceptor> tokenInterceptorProvider,
      javax.inject.Provider<Converter.Factory> converterFactoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.languageInteractorProvider = languageInteractorProvider;
    this.referenceDataInteractorProvider = referenceDataInteractorProvider;
    this.isInternalIpInterceptorProvider = isInternalIpInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.languageInterceptorProvider = languageInterceptorProvider;
    this.approovInterceptorProvider = approovInterceptorProvider;
    this.tokenInterceptorProvider = tokenInterceptorProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  /**
   * Resolves all nine providers on each call, in argument order, and builds a new Retrofit through
   * the module; this class does not reuse earlier results.
   */
  @Override
  public Retrofit get() {
    return provideSessionAndApproovHeadersWithATORetrofit(module, contextProvider.get(), languageInteractorProvider.get(), referenceDataInteractorProvider.get(), isInternalIpInterceptorProvider.get(), userAgentInterceptorProvider.get(), languageInterceptorProvider.get(), approovInterceptorProvider.get(), tokenInterceptorProvider.get(), converterFactoryProvider.get());
  }

  /**
   * Behaves like the constructor; keep the Interceptor arguments in the same positional order.
   */
  public static MainNetworkModule_ProvideSessionAndApproovHeadersWithATORetrofitFactory create(
      MainNetworkModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider,
      javax.inject.Provider<Interceptor> isInternalIpInterceptorProvider,
      javax.inject.Provider<Interceptor> userAgentInterceptorProvider,
      javax.inject.Provider<Interceptor> languageInterceptorProvider,
      javax.inject.Provider<Interceptor> approovInterceptorProvider,
      javax.inject.Provider<Interceptor> tokenInterceptorProvider,
      javax.inject.Provider<Converter.Factory> converterFactoryProvider) {
    return new MainNetworkModule_ProvideSessionAndApproovHeadersWithATORetrofitFactory(module, contextProvider, languageInteractorProvider, referenceDataInteractorProvider, isInternalIpInterceptorProvider, userAgentInterceptorProvider, languageInterceptorProvider, approovInterceptorProvider, tokenInterceptorProvider, converterFactoryProvider);
  }

  /**
   * Can be called without a factory instance; a null from the module's method becomes a
   * NullPointerException rather than an injected null.
   */
  public static Retrofit provideSessionAndApproovHeadersWithATORetrofit(MainNetworkModule instance,
      Context context, LanguageInteractor languageInteractor,
      ReferenceDataInteractor referenceDataInteractor, Interceptor isInternalIpInterceptor,
      Interceptor userAgentInterceptor, Interceptor languageInterceptor,
      Interceptor approovInterceptor, Interceptor tokenInterceptor,
      Converter.Factory converterFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideSessionAndApproovHeadersWithATORetrofit(context, languageInteractor, referenceDataInteractor, isInternalIpInterceptor, userAgentInterceptor, languageInterceptor, approovInterceptor, tokenInterceptor, converterFactory));
  }
}
