/*
 * Contract for the filter and sort state behind search results. Callers apply or clear a Sort,
 * which is also published as an Observable. They apply filters one at a time or as a list, clear
 * all filters or only those matching a predicate, and count how many results a filter or filter
 * set would match.
 */
package ch.mitaza.android.ui.filters;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public interface FilterInteractor
{
    void applySort(Sort sort);

    Sort getAppliedSort();

    Observable<Sort> getAppliedSortObservable();

    void clearSortFilter();

    Filters getFilters();

    <T extends Filter> Map<T, Integer> countSearchResultsMatchingFilters(List<? extends T> list);

    int countSearchResultsMatching(Filter filter);

    int countSearchResultsMatching(List<? extends Filter> list, boolean withDiscounts);


    void applyFilters(List<? extends Filter> list);

    void applyFilter(Filter filter);

    void clearFilters(Function1<? super Filter, Boolean> function1);

    int getMatchedResults();

    boolean isDataLoaded();

    void clearFilters();
}
