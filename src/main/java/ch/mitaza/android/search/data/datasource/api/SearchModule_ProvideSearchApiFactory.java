/*
 * Dagger factory that turns an injected Retrofit instance into a SearchApi through
 * SearchModule.provideSearchApi and rejects a null result.
 */
package ch.mitaza.android.search.data.datasource.api;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class SearchModule_ProvideSearchApiFactory implements Provider<SearchApi> {
    private final SearchModule module;
    private final javax.inject.Provider<Retrofit> retrofitProvider;

    public SearchModule_ProvideSearchApiFactory(SearchModule module, javax.inject.Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public SearchApi get() {
        return provideSearchApi(this.module, this.retrofitProvider.get());
    }

    public static SearchModule_ProvideSearchApiFactory create(SearchModule module, javax.inject.Provider<Retrofit> retrofitProvider) {
        return new SearchModule_ProvideSearchApiFactory(module, retrofitProvider);
    }

    public static SearchApi provideSearchApi(SearchModule instance, Retrofit retrofit) {
        // A null result from the module becomes a NullPointerException here rather than being
        // injected.
        return Preconditions.checkNotNullFromProvides(instance.provideSearchApi(retrofit));
    }
}
