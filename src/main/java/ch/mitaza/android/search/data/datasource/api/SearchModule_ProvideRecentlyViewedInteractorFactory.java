/*
 * Dagger factory that supplies a RecentlyViewedInteractor by asking SearchModule for one, using a
 * Context taken from the injected provider.
 */
package ch.mitaza.android.search.data.datasource.api;

import android.content.Context;

import ch.mitaza.android.search.domain.RecentlyViewedInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SearchModule_ProvideRecentlyViewedInteractorFactory implements Provider<RecentlyViewedInteractor> {
    private final javax.inject.Provider<Context> contextProvider;
    private final SearchModule module;

    public SearchModule_ProvideRecentlyViewedInteractorFactory(SearchModule module, javax.inject.Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public RecentlyViewedInteractor get() {
        return provideRecentlyViewedInteractor(this.module, this.contextProvider.get());
    }

    public static SearchModule_ProvideRecentlyViewedInteractorFactory create(SearchModule module, javax.inject.Provider<Context> contextProvider) {
        return new SearchModule_ProvideRecentlyViewedInteractorFactory(module, contextProvider);
    }

    public static RecentlyViewedInteractor provideRecentlyViewedInteractor(SearchModule instance, Context context) {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null.
        return Preconditions.checkNotNullFromProvides(instance.provideRecentlyViewedInteractor(context));
    }
}
