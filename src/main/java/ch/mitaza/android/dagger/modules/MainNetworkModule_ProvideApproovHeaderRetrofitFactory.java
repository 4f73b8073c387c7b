/*
 * Builds a Retrofit from eight dependencies: a Context, the language and reference-data
 * interactors, four interceptors and a converter factory. The constructor and create() only store
 * the providers, so nothing is resolved until get() runs. get() resolves each provider in
 * parameter order and forwards the values, with the stored MainNetworkModule, to the static
 * provideApproovHeaderRetrofit. That method calls the module's method of the same name and throws
 * NullPointerException if it returns null.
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

public final class MainNetworkModule_ProvideApproovHeaderRetrofitFactory implements Provider {
  private final MainNetworkModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<LanguageInteractor> languageInteractorProvider;

  private final javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider;

  /**
   * The four Interceptor providers share one type, so only their position tells them apart.
   * Swapping two of these constructor or create() arguments would still compile but would hand the
   * module the wrong interceptor.
   */
  private final javax.inject.Provider<Interceptor> isInternalIpInterceptorProvider;

  private final javax.inject.Provider<Interceptor> userAgentInterceptorProvider;

  private final javax.inject.Provider<Interceptor> languageInterceptorProvider;

  private final javax.inject.Provider<Interceptor> approovInterceptorProvider;

  private final javax.inject.Provider<Converter.Factory> converterFactoryProvider;

  /**
   * The argument order must match the order that get() reads the fields in. create() forwards its
   * own arguments in this same order, so both entry points wire the same way.
   */
  public MainNetworkModule_ProvideApproovHeaderRetrofitFactory(MainNetworkModule module,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider,
      javax.inject.Provider<Interceptor> isInternalIpInterceptorProvider,
      javax.inject.Provider<Interceptor> userAgentInterceptorProvider,
      javax.inject.Provider<Interceptor> languageInterceptorProvider,
      javax.inject.Provider<Interceptor> approovInterceptorProvider,
      javax.inject.Provider<Converter.Factory> converterFactoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.languageInteractorProvider = languageInteractorProvider;
    this.referenceDataInteractorProvider = referenceDataInteractorProvider;
    this.isInternalIpInterceptorProvider = isInternalIpInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.languageInterceptorProvider = languageInterceptorProvider;
    this.approovInterceptorProvider = approovInterceptorProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Each call runs get() on all eight providers, left to right in argument order, before the
    // module method runs. An exception from any provider stops the build before the module is
    // reached.
    return provideApproovHeaderRetrofit(module, contextProvider.get(), languageInteractorProvider.get(), referenceDataInteractorProvider.get(), isInternalIpInterceptorProvider.get(), userAgentInterceptorProvider.get(), languageInterceptorProvider.get(), approovInterceptorProvider.get(), converterFactoryProvider.get());
  }

  /**
   * This static entry point does the same as the constructor. It only stores the providers and
   * resolves none of them yet.
   */
  public static MainNetworkModule_ProvideApproovHeaderRetrofitFactory create(
      MainNetworkModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider,
      javax.inject.Provider<Interceptor> isInternalIpInterceptorProvider,
      javax.inject.Provider<Interceptor> userAgentInterceptorProvider,
      javax.inject.Provider<Interceptor> languageInterceptorProvider,
      javax.inject.Provider<Interceptor> approovInterceptorProvider,
      javax.inject.Provider<Converter.Factory> converterFactoryProvider) {
    return new MainNetworkModule_ProvideApproovHeaderRetrofitFactory(module, contextProvider, languageInteractorProvider, referenceDataInteractorProvider, isInternalIpInterceptorProvider, userAgentInterceptorProvider, languageInterceptorProvider, approovInterceptorProvider, converterFactoryProvider);
  }

  /**
   * The interceptors reach the module in the order isInternalIp, userAgent, language, approov.
   * What the module does with them is decided inside provideApproovHeaderRetrofit, not here.
   */
  public static Retrofit provideApproovHeaderRetrofit(MainNetworkModule instance, Context context,
      LanguageInteractor languageInteractor,
      ReferenceDataInteractor referenceDataInteractor, Interceptor isInternalIpInterceptor,
      Interceptor userAgentInterceptor, Interceptor languageInterceptor,
      Interceptor approovInterceptor, Converter.Factory converterFactory) {
    // A null Retrofit from the module becomes a NullPointerException here rather than being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideApproovHeaderRetrofit(context, languageInteractor, referenceDataInteractor, isInternalIpInterceptor, userAgentInterceptor, languageInterceptor, approovInterceptor, converterFactory));
  }
}
