/*
 * Dagger factory for SearchFilterInteractor; unlike the other search factories here, it needs only
 * the SearchModule instance and no other dependency.
 */
package ch.mitaza.android.search.data.datasource.api;

import ch.mitaza.android.search.domain.SearchFilterInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SearchModule_ProvideSearchFilterInteractorFactory implements Provider<SearchFilterInteractor> {
    private final SearchModule module;

    public SearchModule_ProvideSearchFilterInteractorFactory(SearchModule module) {
        this.module = module;
    }

    @Override
    public SearchFilterInteractor get() {
        return provideSearchFilterInteractor(this.module);
    }

    public static SearchModule_ProvideSearchFilterInteractorFactory create(SearchModule module) {
        return new SearchModule_ProvideSearchFilterInteractorFactory(module);
    }

    public static SearchFilterInteractor provideSearchFilterInteractor(SearchModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideSearchFilterInteractor());
    }
}
