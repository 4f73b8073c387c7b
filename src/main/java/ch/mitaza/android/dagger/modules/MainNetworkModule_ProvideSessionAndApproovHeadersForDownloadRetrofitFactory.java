/*
 * Supplies a Retrofit instance built with session-related interceptors by resolving nine
 * dependencies and forwarding them to
 * MainNetworkModule.provideSessionAndApproovHeadersForDownloadRetrofit. get resolves every
 * provider in argument order and delegates to the static method of the same name, which calls the
 * module and rejects a null result. Compared with the no-auth Retrofit factory it also takes a
 * ReferenceDataInteractor and the approov and token interceptors, and it lists the user agent
 * interceptor before the language one. The class keeps only the module and the providers given at
 * construction.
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

public final class MainNetworkModule_ProvideSessionAndApproovHeadersForDownloadRetrofitFactory implements Provider {
  private final MainNetworkModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<LanguageInteractor> languageInteractorProvider;

  /**
   * The ReferenceDataInteractor is only passed on to the module method; this class does nothing
   * else with it.
   */
  private final javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider;

  /**
   * Five providers share the Interceptor type, so a swap among them in the constructor or create
   * compiles silently; the expected order is internal-IP, user agent, language, approov, then
   * token.
   */
  private final javax.inject.Provider<Interceptor> isInternalIpInterceptorProvider;

  private final javax.inject.Provider<Interceptor> userAgentInterceptorProvider;

  private final javax.inject.Provider<Interceptor> languageInterceptorProvider;

  private final javax.inject.Provider<Interceptor> approovInterceptorProvider;

  private final javax.inject.Provider<Interceptor> tokenInterceptorProvider;

  private final javax.inject.Provider<Converter.Factory> converterFactoryProvider;

  public MainNetworkModule_ProvideSessionAndApproovHeadersForDownloadRetrofitFactory(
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
   * A new Retrofit is built on each call; all nine providers are resolved first, left to right, so
   * a failure in any of them surfaces before the module method runs.
   */
  @Override
  public Retrofit get() {
    return provideSessionAndApproovHeadersForDownloadRetrofit(module, contextProvider.get(), languageInteractorProvider.get(), referenceDataInteractorProvider.get(), isInternalIpInterceptorProvider.get(), userAgentInterceptorProvider.get(), languageInterceptorProvider.get(), approovInterceptorProvider.get(), tokenInterceptorProvider.get(), converterFactoryProvider.get());
  }

  /**
   * Same as the constructor, with the same positional rules for the five Interceptor arguments.
   */
  public static MainNetworkModule_ProvideSessionAndApproovHeadersForDownloadRetrofitFactory create(
      MainNetworkModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider,
      javax.inject.Provider<Interceptor> isInternalIpInterceptorProvider,
      javax.inject.Provider<Interceptor> userAgentInterceptorProvider,
      javax.inject.Provider<Interceptor> languageInterceptorProvider,
      javax.inject.Provider<Interceptor> approovInterceptorProvider,
      javax.inject.Provider<Interceptor> tokenInterceptorProvider,
      javax.inject.Provider<Converter.Factory> converterFactoryProvider) {
    return new MainNetworkModule_ProvideSessionAndApproovHeadersForDownloadRetrofitFactory(module, contextProvider, languageInteractorProvider, referenceDataInteractorProvider, isInternalIpInterceptorProvider, userAgentInterceptorProvider, languageInterceptorProvider, approovInterceptorProvider, tokenInterceptorProvider, converterFactoryProvider);
  }

  /**
   * Lets callers holding resolved values skip the factory; a null from the module method raises a
   * NullPointerException instead of being returned.
   */
  public static Retrofit provideSessionAndApproovHeadersForDownloadRetrofit(
      MainNetworkModule instance, Context context, LanguageInteractor languageInteractor,
      ReferenceDataInteractor referenceDataInteractor, Interceptor isInternalIpInterceptor,
      Interceptor userAgentInterceptor, Interceptor languageInterceptor,
      Interceptor approovInterceptor, Interceptor tokenInterceptor,
      Converter.Factory converterFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideSessionAndApproovHeadersForDownloadRetrofit(context, languageInteractor, referenceDataInteractor, isInternalIpInterceptor, userAgentInterceptor, languageInterceptor, approovInterceptor, tokenInterceptor, converterFactory));
  }
}
