/*
 * Builds the search feature's objects by hand. Each provide method creates a new instance on every
 * call and keeps no state or cache. provideSearchApi wraps the Retrofit client in
 * SearchApiWrapper, so failed requests go through the SSL check. provideSearchInteractor needs the
 * results of provideSearchApi and provideSearchFilterInteractor, so those must be built first.
 */
package ch.mitaza.android.search.data.datasource.api

import android.content.Context
import ch.mitaza.android.search.data.repository.RecentlyViewedRepositoryImpl
import ch.mitaza.android.search.data.repository.SearchHistoryRepositoryImpl
import ch.mitaza.android.search.data.repository.SearchRepositoryImpl
import ch.mitaza.android.search.domain.RecentlyViewedInteractor
import ch.mitaza.android.search.domain.SearchFilterInteractor
import ch.mitaza.android.search.domain.SearchHistoryInteractor
import ch.mitaza.android.search.domain.SearchInteractor
import retrofit2.Retrofit

class SearchModule {

    fun provideRecentlyViewedInteractor(context: Context): RecentlyViewedInteractor {
        return RecentlyViewedInteractor(RecentlyViewedRepositoryImpl(context))
    }

    fun provideSearchApi(retrofit: Retrofit): SearchApi {
        // retrofit.create makes a proxy that implements SearchApi from its annotations.
        return SearchApiWrapper(retrofit.create<SearchApi>(SearchApi::class.java))
    }

    fun provideSearchFilterInteractor(): SearchFilterInteractor {
        return SearchFilterInteractor()
    }

    fun provideSearchHistoryInteractor(context: Context): SearchHistoryInteractor {
        return SearchHistoryInteractor(SearchHistoryRepositoryImpl(context))
    }

    fun provideSearchInteractor(searchApi: SearchApi, searchFilterInteractor: SearchFilterInteractor): SearchInteractor {
        return SearchInteractor(SearchRepositoryImpl(searchApi), searchFilterInteractor)
    }

}
