/*
 * Supplies a Retrofit instance by resolving nine dependencies, including the approov and token
 * interceptors and a ReferenceDataInteractor, and forwarding them to
 * MainNetworkModule.provideSessionAndApproovHeadersRetrofit. get resolves each provider in
 * argument order and then calls the static method, which invokes the module and rejects a null
 * result. Its parameter list is identical to the download and ATO variants; only the module method
 * called differs, so code copied between them needs that call changed. No state is kept beyond the
 * module and providers.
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

public final class MainNetworkModule_ProvideSessionAndApproovHeadersRetrofitFactory implements Provider {
  private final MainNetworkModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<LanguageInteractor> languageInteractorProvider;

  /**
   * Passed through unchanged to the module method; this class never reads it.
   */
  private final javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider;

  /**
   * All five Interceptor providers are the same type, so their positions are the only thing tying
   * each to its role: internal-IP, user agent, language, approov, token.
   */
  private final javax.inject.Provider<Interceptor> isInternalIpInterceptorProvider;

  private final javax.inject.Provider<Interceptor> userAgentInterceptorProvider;

  private final javax.inject.Provider<Interceptor> languageInterceptorProvider;

  private final javax.inject.Provider<Interceptor> approovInterceptorProvider;

  private final javax.inject.Provider<Interceptor> tokenInterceptorProvider;

  private final javax.inject.Provider<Converter.Factory> converterFactoryProvider;

  public MainNetworkModule_ProvideSessionAndApproovHeadersRetrofitFactory(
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
   * Every call resolves the nine providers afresh, left to right, and asks the module for a new
   * Retrofit; the factory itself caches nothing.
   */
  @Override
  public Retrofit get() {
    return provideSessionAndApproovHeadersRetrofit(module, contextProvider.get(), languageInteractorProvider.get(), referenceDataInteractorProvider.get(), isInternalIpInterceptorProvider.get(), userAgentInterceptorProvider.get(), languageInterceptorProvider.get(), approovInterceptorProvider.get(), tokenInterceptorProvider.get(), converterFactoryProvider.get());
  }

  /**
   * Creates the factory exactly as the constructor does; argument order must match it.
   */
  public static MainNetworkModule_ProvideSessionAndApproovHeadersRetrofitFactory create(
      MainNetworkModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider,
      javax.inject.Provider<Interceptor> isInternalIpInterceptorProvider,
      javax.inject.Provider<Interceptor> userAgentInterceptorProvider,
      javax.inject.Provider<Interceptor> languageInterceptorProvider,
      javax.inject.Provider<Interceptor> approovInterceptorProvider,
      javax.inject.Provider<Interceptor> tokenInterceptorProvider,
      javax.inject.Provider<Converter.Factory> converterFactoryProvider) {
    return new MainNetworkModule_ProvideSessionAndApproovHeadersRetrofitFactory(module, contextProvider, languageInteractorProvider, referenceDataInteractorProvider, isInternalIpInterceptorProvider, userAgentInterceptorProvider, languageInterceptorProvider, approovInterceptorProvider, tokenInterceptorProvider, converterFactoryProvider);
  }

  /**
   * Direct entry point for resolved values; checkNotNullFromProvides throws a NullPointerException
   * if the module returns null, so consumers never receive a null Retrofit.
   */
  public static Retrofit provideSessionAndApproovHeadersRetrofit(MainNetworkModule instance,
      Context context, LanguageInteractor languageInteractor,
      ReferenceDataInteractor referenceDataInteractor, Interceptor isInternalIpInterceptor,
      Interceptor userAgentInterceptor, Interceptor languageInterceptor,
      Interceptor approovInterceptor, Interceptor tokenInterceptor,
      Converter.Factory converterFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideSessionAndApproovHeadersRetrofit(context, languageInteractor, referenceDataInteractor, isInternalIpInterceptor, userAgentInterceptor, languageInterceptor, approovInterceptor, tokenInterceptor, converterFactory));
  }
}
