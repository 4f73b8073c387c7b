/*
 * Builds the Retrofit instance that MainNetworkModule.provideWebSiteRetrofit produces from six
 * dependencies: a Context, a LanguageInteractor, three Interceptor instances and a
 * Converter.Factory. The factory holds one provider per dependency. get resolves all six in a
 * fixed order and hands them to the static provideWebSiteRetrofit, which callers can also call
 * directly with ready values. The module's result passes a null check before it is returned.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import ch.mitaza.android.domain.language.LanguageInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class MainNetworkModule_ProvideWebSiteRetrofitFactory implements Provider<Retrofit> {
    private final MainNetworkModule module;

    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<LanguageInteractor> languageInteractorProvider;

    // The three Interceptor providers share one type, so the compiler cannot tell them apart. Only
    // their position in the constructor and in create decides which interceptor reaches which
    // module parameter.
    private final javax.inject.Provider<Interceptor> isInternalIpInterceptorProvider;

    private final javax.inject.Provider<Interceptor> languageInterceptorProvider;

    private final javax.inject.Provider<Interceptor> userAgentInterceptorProvider;

    private final javax.inject.Provider<Converter.Factory> converterFactoryProvider;

    // Keeps the providers unresolved. Nothing is built until get runs, so constructing this
    // factory does not construct any dependency.
    public MainNetworkModule_ProvideWebSiteRetrofitFactory(MainNetworkModule module,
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

    @Override
    public Retrofit get() {
        // Providers are queried left to right in parameter order, contextProvider first and
        // converterFactoryProvider last. Nothing is cached, so two get calls invoke
        // provideWebSiteRetrofit twice.
        return provideWebSiteRetrofit(module, contextProvider.get(), languageInteractorProvider.get(), isInternalIpInterceptorProvider.get(), languageInterceptorProvider.get(), userAgentInterceptorProvider.get(), converterFactoryProvider.get());
    }

    public static MainNetworkModule_ProvideWebSiteRetrofitFactory create(MainNetworkModule module,
                                                                         javax.inject.Provider<Context> contextProvider,
                                                                         javax.inject.Provider<LanguageInteractor> languageInteractorProvider,
                                                                         javax.inject.Provider<Interceptor> isInternalIpInterceptorProvider,
                                                                         javax.inject.Provider<Interceptor> languageInterceptorProvider,
                                                                         javax.inject.Provider<Interceptor> userAgentInterceptorProvider,
                                                                         javax.inject.Provider<Converter.Factory> converterFactoryProvider) {
        // Arguments are passed in the order the constructor declares them. Swapping
        // isInternalIpInterceptorProvider and languageInterceptorProvider here would still
        // compile, but each interceptor would reach the wrong module parameter.
        return new MainNetworkModule_ProvideWebSiteRetrofitFactory(module, contextProvider, languageInteractorProvider, isInternalIpInterceptorProvider, languageInterceptorProvider, userAgentInterceptorProvider, converterFactoryProvider);
    }

    public static Retrofit provideWebSiteRetrofit(MainNetworkModule instance, Context context,
                                                  LanguageInteractor languageInteractor,
                                                  Interceptor isInternalIpInterceptor, Interceptor languageInterceptor,
                                                  Interceptor userAgentInterceptor, Converter.Factory converterFactory) {
        // Rejects a null Retrofit from the module with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideWebSiteRetrofit(context, languageInteractor, isInternalIpInterceptor, languageInterceptor, userAgentInterceptor, converterFactory));
    }
}
