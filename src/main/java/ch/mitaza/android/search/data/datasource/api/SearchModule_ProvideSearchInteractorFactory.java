/*
 * Dagger factory that builds a SearchInteractor from two other bindings. It pulls a SearchApi and
 * a SearchFilterInteractor from their providers and passes both to
 * SearchModule.provideSearchInteractor. This is where the Retrofit-built search API and the filter
 * interactor meet.
 */
package ch.mitaza.android.search.data.datasource.api;

import ch.mitaza.android.search.domain.SearchFilterInteractor;
import ch.mitaza.android.search.domain.SearchInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SearchModule_ProvideSearchInteractorFactory implements Provider<SearchInteractor> {
    private final SearchModule module;
    private final javax.inject.Provider<SearchApi> searchApiProvider;
    private final javax.inject.Provider<SearchFilterInteractor> searchFilterInteractorProvider;

    public SearchModule_ProvideSearchInteractorFactory(SearchModule module, javax.inject.Provider<SearchApi> searchApiProvider, javax.inject.Provider<SearchFilterInteractor> searchFilterInteractorProvider) {
        this.module = module;
        this.searchApiProvider = searchApiProvider;
        this.searchFilterInteractorProvider = searchFilterInteractorProvider;
    }

    @Override
    public SearchInteractor get() {
        return provideSearchInteractor(this.module, this.searchApiProvider.get(), this.searchFilterInteractorProvider.get());
    }

    public static SearchModule_ProvideSearchInteractorFactory create(SearchModule module, javax.inject.Provider<SearchApi> searchApiProvider, javax.inject.Provider<SearchFilterInteractor> searchFilterInteractorProvider) {
        return new SearchModule_ProvideSearchInteractorFactory(module, searchApiProvider, searchFilterInteractorProvider);
    }

    /**
     * Static form usable without a factory instance; like get(), it turns a null result from the
     * module into a NullPointerException.
     */
    public static SearchInteractor provideSearchInteractor(SearchModule instance, SearchApi searchApi, SearchFilterInteractor searchFilterInteractor) {
        return Preconditions.checkNotNullFromProvides(instance.provideSearchInteractor(searchApi, searchFilterInteractor));
    }
}
