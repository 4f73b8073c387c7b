/*
 * Builds the Retrofit variant that the module's provideApproovHeaderWithATORetrofit returns. It
 * takes the same nine inputs as the sibling Retrofit factory: the module, a Context, two
 * interactors, four interceptors and a converter factory. The constructor and create() only keep
 * the providers. get() resolves them in parameter order and passes the values to the static
 * method, which delegates to the module and rejects a null result. In this code, the only
 * difference from the sibling is which module method is called.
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

public final class MainNetworkModule_ProvideApproovHeaderWithATORetrofitFactory implements Provider {
  private final MainNetworkModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<LanguageInteractor> languageInteractorProvider;

  private final javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider;

  /**
   * The isInternalIp, userAgent, language and approov providers all have the type Interceptor, so
   * the compiler cannot catch them being passed in the wrong slot. Their position in the
   * constructor and in create() is what distinguishes them.
   */
  private final javax.inject.Provider<Interceptor> isInternalIpInterceptorProvider;

  private final javax.inject.Provider<Interceptor> userAgentInterceptorProvider;

  private final javax.inject.Provider<Interceptor> languageInterceptorProvider;

  private final javax.inject.Provider<Interceptor> approovInterceptorProvider;

  private final javax.inject.Provider<Converter.Factory> converterFactoryProvider;

  /**
   * Fields are assigned one to one from the parameters. get() must read them back in this same
   * order for the module to receive each dependency in its intended parameter.
   */
  public MainNetworkModule_ProvideApproovHeaderWithATORetrofitFactory(MainNetworkModule module,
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
    // All eight providers are resolved on every call, evaluated left to right. If one throws, the
    // later providers are not queried and the module method does not run. No Retrofit is cached by
    // this factory.
    return provideApproovHeaderWithATORetrofit(module, contextProvider.get(), languageInteractorProvider.get(), referenceDataInteractorProvider.get(), isInternalIpInterceptorProvider.get(), userAgentInterceptorProvider.get(), languageInterceptorProvider.get(), approovInterceptorProvider.get(), converterFactoryProvider.get());
  }

  /**
   * Equivalent to the constructor. The static form lets a caller obtain the factory without naming
   * its constructor, and it defers every provider lookup to get().
   */
  public static MainNetworkModule_ProvideApproovHeaderWithATORetrofitFactory create(
      MainNetworkModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider,
      javax.inject.Provider<Interceptor> isInternalIpInterceptorProvider,
      javax.inject.Provider<Interceptor> userAgentInterceptorProvider,
      javax.inject.Provider<Interceptor> languageInterceptorProvider,
      javax.inject.Provider<Interceptor> approovInterceptorProvider,
      javax.inject.Provider<Converter.Factory> converterFactoryProvider) {
    return new MainNetworkModule_ProvideApproovHeaderWithATORetrofitFactory(module, contextProvider, languageInteractorProvider, referenceDataInteractorProvider, isInternalIpInterceptorProvider, userAgentInterceptorProvider, languageInterceptorProvider, approovInterceptorProvider, converterFactoryProvider);
  }

  /**
   * The argument list mirrors provideApproovHeaderRetrofit exactly. Keeping the two in step
   * matters because the same set of providers can feed either factory.
   */
  public static Retrofit provideApproovHeaderWithATORetrofit(MainNetworkModule instance,
      Context context, LanguageInteractor languageInteractor,
      ReferenceDataInteractor referenceDataInteractor, Interceptor isInternalIpInterceptor,
      Interceptor userAgentInterceptor, Interceptor languageInterceptor,
      Interceptor approovInterceptor, Converter.Factory converterFactory) {
    // A null return from the module is turned into a NullPointerException before the Retrofit is
    // handed out.
    return Preconditions.checkNotNullFromProvides(instance.provideApproovHeaderWithATORetrofit(context, languageInteractor, referenceDataInteractor, isInternalIpInterceptor, userAgentInterceptor, languageInterceptor, approovInterceptor, converterFactory));
  }
}
