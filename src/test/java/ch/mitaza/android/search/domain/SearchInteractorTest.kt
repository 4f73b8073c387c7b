/*
 * Exercises the search interactor from the application component against the test backend. It
 * checks query results, how filters carry over between queries, the delivery filter, and the
 * category view model reading the same filter state. Results are read by subscribing and running
 * the main looper until a value or an error arrives.
 */
package ch.mitaza.android.search.domain

import ch.mitaza.android.MyAppBase
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.ui.filters.Filter
import ch.mitaza.android.ui.filters.categories.data.FilterData
import ch.mitaza.android.ui.filters.categories.presentation.CategoryFilterViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class SearchInteractorTest {

    /**
     * One interactor for the whole class, and the filter state lives on it, so results and applied
     * filters follow from the order of calls within a test.
     */
    private val search = MyAppBase.getInstance().applicationComponent.provideSearchInteractor()

    private fun results(query: String): SearchResult {
        val probe = search.getSearchResults(query).test()
        // An error is rethrown at once so the test fails with that error instead of waiting;
        // otherwise the first emitted result is returned.
        return awaitMain { probe.errors().firstOrNull()?.let { throw it }; probe.values().firstOrNull() }
    }

    @Test
    fun queryGivesTheProductsTheBackendMatches() {
        // Compared as id sets, so the order of the results does not matter.
        assertEquals(setOf(2021L, 2022L), results("fleetfoot").products.map { it.id }.toSet())
        // a match in a deal (the espresso machine 3021 is sold in the deal of the day 302) leads to the deal
        assertEquals(setOf(3011L, 3012L, 302L), results("kochwerk").products.map { it.id }.toSet())
    }

    @Test
    fun filtersStayForTheSameQueryAndAreClearedForANewOne() {
        results("fleetfoot")
        search.filterInteractor.applyFilter(Filter.OnlyDiscounts)

        // Repeating the same query keeps the applied discounts filter.
        results("fleetfoot")
        assertEquals(listOf(Filter.OnlyDiscounts), search.filterInteractor.getFilters().appliedFilters)

        // A different query clears every applied filter.
        results("kochwerk")
        assertEquals(emptyList<Filter>(), search.filterInteractor.getFilters().appliedFilters)
    }

    @Test
    fun deliveryFilterKeepsTheProductsDeliveredInItsDays() {
        // "day": sneakers 2021 and 2022 and the espresso machine's deal 302 are delivered in 1-2 days; the spa day's deal 401 is a voucher
        assertEquals(setOf(2021L, 2022L, 302L, 401L), results("day").products.map { it.id }.toSet())
        // single asserts that this query offers exactly one delivery option, and !! fails if there
        // are no delivery filters at all.
        val delivery = search.filterInteractor.getFilters().availableFilters.deliveryFilters!!.filters.single()
        assertEquals("1-2", delivery.id)
        search.filterInteractor.applyFilter(delivery)
        // Read from currentSearchResult after applyFilter with no new query, so the filter acts on
        // the held result and drops 401.
        assertEquals(setOf(2021L, 2022L, 302L), search.filterInteractor.currentSearchResult!!.products.map { it.id }.toSet())
    }

    @Test
    fun categoryPickedButNotYetAppliedStaysPickedWhenTheListIsReadAgain() {
        results("kochwerk")
        // The view model wraps the same filterInteractor, so a pick made through it changes the
        // shared filter state.
        val model = CategoryFilterViewModel(search.filterInteractor)
        val picked = model.getFilters().value.filterIsInstance<FilterData.SelectedUIFilter>().first()
        // A click picks the category without applying it.
        model.onFilterClick(picked)

        // the category route reads the list again on each composition
        val shown = model.getFilters().value.filterIsInstance<FilterData.SelectedUIFilter>()
        // The pick has to survive a fresh read of the list, not only the value read just after the
        // click.
        assertTrue(shown.single { it.id == picked.id }.isSelected)
    }
}
