/*
 * Supplies the Interceptor that MainNetworkModule.provideUserAgentInterceptor builds from
 * SharedPreferences. get takes the SharedPreferences from its provider and calls the static
 * provideUserAgentInterceptor, which callers can also call directly with a value they already
 * hold.
 */
package ch.mitaza.android.dagger.modules;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class MainNetworkModule_ProvideUserAgentInterceptorFactory implements Provider<Interceptor> {
    private final MainNetworkModule module;

    private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

    public MainNetworkModule_ProvideUserAgentInterceptorFactory(MainNetworkModule module,
                                                                javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
        this.module = module;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public Interceptor get() {
        // SharedPreferences is fetched on every get call, so the module method runs each time. The
        // factory keeps no result of its own.
        return provideUserAgentInterceptor(module, sharedPreferencesProvider.get());
    }

    public static MainNetworkModule_ProvideUserAgentInterceptorFactory create(MainNetworkModule module,
                                                                              javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
        return new MainNetworkModule_ProvideUserAgentInterceptorFactory(module, sharedPreferencesProvider);
    }

    public static Interceptor provideUserAgentInterceptor(MainNetworkModule instance,
                                                          SharedPreferences sharedPreferences) {
        // Throws NullPointerException if the module returns null, so a missing interceptor fails
        // at wiring instead of later when it is used.
        return Preconditions.checkNotNullFromProvides(instance.provideUserAgentInterceptor(sharedPreferences));
    }
}
