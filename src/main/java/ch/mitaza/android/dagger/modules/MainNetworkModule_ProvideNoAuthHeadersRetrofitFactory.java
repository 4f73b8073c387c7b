/*
 * Supplies a Retrofit instance to the dependency graph by resolving six dependencies from their
 * providers and passing them, with the owning MainNetworkModule, to that module's
 * provideNoAuthHeadersRetrofit method. The instance get method and the static helper form one
 * path: get resolves each provider, then delegates to the static method, which calls the module
 * and rejects a null result. The class holds no state beyond the module and providers it was built
 * with.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import ch.mitaza.android.domain.language.LanguageInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class MainNetworkModule_ProvideNoAuthHeadersRetrofitFactory implements Provider {
  /**
   * Module instance whose method actually builds the Retrofit; this factory only resolves inputs
   * and forwards them to it.
   */
  private final MainNetworkModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<LanguageInteractor> languageInteractorProvider;

  /**
   * The three Interceptor providers share one type, so the compiler cannot catch two of them being
   * swapped in the constructor or in create; the expected order is internal-IP, language, then
   * user agent.
   */
  private final javax.inject.Provider<Interceptor> isInternalIpInterceptorProvider;

  private final javax.inject.Provider<Interceptor> languageInterceptorProvider;

  private final javax.inject.Provider<Interceptor> userAgentInterceptorProvider;

  private final javax.inject.Provider<Converter.Factory> converterFactoryProvider;

  public MainNetworkModule_ProvideNoAuthHeadersRetrofitFactory(MainNetworkModule module,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<Interceptor> isInternalIpInterceptorProvider,
      javax.inject.Provider<Interceptor> languageInterceptorProvider,
      javax.inject.Provider<Interceptor> userAgentInterceptorProvider,
      javax.inject.Provider<Converter.Factory> converterFactoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.languageInteractorProvider = languageInteractorProvider;
    this.isInternalIpInterceptorProvider = isInternalIpInterceptorProvider;
    this.languageInterceptorProvider = languageInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  /**
   * Each call resolves all six providers afresh, left to right in argument order, and has the
   * module build a new Retrofit; nothing is cached in this class.
   */
  @Override
  public Retrofit get() {
    return provideNoAuthHeadersRetrofit(module, contextProvider.get(), languageInteractorProvider.get(), isInternalIpInterceptorProvider.get(), languageInterceptorProvider.get(), userAgentInterceptorProvider.get(), converterFactoryProvider.get());
  }

  /**
   * Equivalent to calling the constructor; arguments must follow the same positional order,
   * especially the three Interceptor providers.
   */
  public static MainNetworkModule_ProvideNoAuthHeadersRetrofitFactory create(
      MainNetworkModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<Interceptor> isInternalIpInterceptorProvider,
      javax.inject.Provider<Interceptor> languageInterceptorProvider,
      javax.inject.Provider<Interceptor> userAgentInterceptorProvider,
      javax.inject.Provider<Converter.Factory> converterFactoryProvider) {
    return new MainNetworkModule_ProvideNoAuthHeadersRetrofitFactory(module, contextProvider, languageInteractorProvider, isInternalIpInterceptorProvider, languageInterceptorProvider, userAgentInterceptorProvider, converterFactoryProvider);
  }

  /**
   * Callable directly with already resolved values; checkNotNullFromProvides throws a
   * NullPointerException if the module method returns null, so a null Retrofit never reaches a
   * consumer.
   */
  public static Retrofit provideNoAuthHeadersRetrofit(MainNetworkModule instance, Context context,
      LanguageInteractor languageInteractor, Interceptor isInternalIpInterceptor,
      Interceptor languageInterceptor, Interceptor userAgentInterceptor,
      Converter.Factory converterFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideNoAuthHeadersRetrofit(context, languageInteractor, isInternalIpInterceptor, languageInterceptor, userAgentInterceptor, converterFactory));
  }
}
