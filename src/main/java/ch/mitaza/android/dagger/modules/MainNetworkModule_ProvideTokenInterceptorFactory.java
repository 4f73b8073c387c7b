/*
 * Supplies a token Interceptor to the dependency graph by taking a Context and a TokenInteractor
 * from their providers and passing them to MainNetworkModule.provideTokenInterceptor. There are
 * two ways in: create followed by get, or a direct call to the static provideTokenInterceptor with
 * values already in hand. Both end in the same null check before the interceptor is returned.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import ch.mitaza.android.domain.token.TokenInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class MainNetworkModule_ProvideTokenInterceptorFactory implements Provider<Interceptor> {
    private final MainNetworkModule module;

    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<TokenInteractor> tokenInteractorProvider;

    public MainNetworkModule_ProvideTokenInterceptorFactory(MainNetworkModule module,
                                                            javax.inject.Provider<Context> contextProvider, javax.inject.Provider<TokenInteractor> tokenInteractorProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.tokenInteractorProvider = tokenInteractorProvider;
    }

    @Override
    public Interceptor get() {
        // Each call asks both providers again and calls the module method again. Nothing is cached
        // here, so any reuse of one interceptor has to come from scoping outside this class.
        return provideTokenInterceptor(module, contextProvider.get(), tokenInteractorProvider.get());
    }

    public static MainNetworkModule_ProvideTokenInterceptorFactory create(MainNetworkModule module,
                                                                          javax.inject.Provider<Context> contextProvider,
                                                                          javax.inject.Provider<TokenInteractor> tokenInteractorProvider) {
        return new MainNetworkModule_ProvideTokenInterceptorFactory(module, contextProvider, tokenInteractorProvider);
    }

    public static Interceptor provideTokenInterceptor(MainNetworkModule instance, Context context,
                                                      TokenInteractor tokenInteractor) {
        // If the module method returns null, this throws a NullPointerException instead of passing
        // null into the graph.
        return Preconditions.checkNotNullFromProvides(instance.provideTokenInterceptor(context, tokenInteractor));
    }
}
