/*
 * Dagger factory that supplies a SearchHistoryInteractor by handing SearchModule a Context from
 * the injected provider. The static helpers let callers build the factory, or call the module
 * method directly, without an instance.
 */
package ch.mitaza.android.search.data.datasource.api;

import android.content.Context;

import ch.mitaza.android.search.domain.SearchHistoryInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SearchModule_ProvideSearchHistoryInteractorFactory implements Provider<SearchHistoryInteractor> {
    private final javax.inject.Provider<Context> contextProvider;
    private final SearchModule module;

    public SearchModule_ProvideSearchHistoryInteractorFactory(SearchModule module, javax.inject.Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public SearchHistoryInteractor get() {
        return provideSearchHistoryInteractor(this.module, this.contextProvider.get());
    }

    public static SearchModule_ProvideSearchHistoryInteractorFactory create(SearchModule module, javax.inject.Provider<Context> contextProvider) {
        return new SearchModule_ProvideSearchHistoryInteractorFactory(module, contextProvider);
    }

    public static SearchHistoryInteractor provideSearchHistoryInteractor(SearchModule instance, Context context) {
        // checkNotNullFromProvides makes a null return from the module fail immediately with a
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideSearchHistoryInteractor(context));
    }
}
