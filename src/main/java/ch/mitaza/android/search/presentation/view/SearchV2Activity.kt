/*
 * Builds a Compose navigation graph for the whole search flow inside one activity. The launch
 * intent's query and deep link pick the start route. The two search view models are scoped to the
 * activity, so every destination that uses them shares the same instances. The results destination
 * reads query, tab and a deep-link flag from its route and pushes them into the shared results
 * view model before drawing. Filter destinations instead get view models scoped to their own back
 * stack entry, all built by one factory around the search interactor's filter interactor.
 */
package ch.mitaza.android.search.presentation.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.search.presentation.SearchViewModelsFactory
import ch.mitaza.android.search.presentation.results.SearchResultsRoute
import ch.mitaza.android.search.presentation.results.SearchResultsViewModel
import ch.mitaza.android.search.presentation.suggestions.NewSearchRoute
import ch.mitaza.android.search.presentation.suggestions.NewSearchViewModel
import ch.mitaza.android.ui.filters.FilterNavigationDestinations
import ch.mitaza.android.ui.filters.FiltersViewModelsFactory
import ch.mitaza.android.ui.filters.basic.BasicFilterRoute
import ch.mitaza.android.ui.filters.basic.BrandFilterViewModel
import ch.mitaza.android.ui.filters.basic.ColorFilterViewModel
import ch.mitaza.android.ui.filters.basic.DeliveryFilterViewModel
import ch.mitaza.android.ui.filters.basic.GenderFilterViewModel
import ch.mitaza.android.ui.filters.basic.RegionFilterViewModel
import ch.mitaza.android.ui.filters.basic.SizeFilterViewModel
import ch.mitaza.android.ui.filters.basic.ThemeFilterViewModel
import ch.mitaza.android.ui.filters.categories.presentation.CategoryFilterRoute
import ch.mitaza.android.ui.filters.categories.presentation.CategoryFilterViewModel
import ch.mitaza.android.ui.filters.main.MainFilterRoute
import ch.mitaza.android.ui.filters.main.MainFilterViewModel
import ch.mitaza.android.ui.filters.price.PriceFilterRoute
import ch.mitaza.android.ui.filters.price.PriceFilterViewModel
import ch.mitaza.android.ui.filters.sort.SortFilterViewModel
import ch.mitaza.android.ui.filters.sort.SortScreenRoute

/**
 * Hosts the new search: the suggestions screen ("newSearch"), the results ("searchResults") and the
 * filter screens working on the search interactor's filter state. Opened with a query (search deep
 * link) it starts on the results, otherwise on the suggestions.
 */
class SearchV2Activity : MitaZaActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A blank query counts as absent, so a query of only spaces opens the suggestions rather
        // than an empty result list.
        val query = intent.getStringExtra(EXTRA_QUERY)?.takeIf { it.isNotBlank() }
        // Null when the intent carried no link; it is only consulted on the results route.
        val deepLink = intent.getParcelableExtra<Uri>(EXTRA_DEEP_LINK)

        val component = applicationComponent
        val searchFactory = SearchViewModelsFactory(component)
        // The filter screens must work on the very instance the search interactor filters with.
        val filtersFactory = FiltersViewModelsFactory(component.provideSearchInteractor().filterInteractor)
        // Scoped to the activity, so the same instance is handed back after a configuration change
        // and each time the suggestions destination is composed again.
        val newSearchViewModel = ViewModelProvider(this, searchFactory)[NewSearchViewModel::class.java]
        // Also shared by the activity: going from suggestions to results and back keeps this
        // instance. That is why the results destination writes the query into it on every
        // composition.
        val resultsViewModel = ViewModelProvider(this, searchFactory)[SearchResultsViewModel::class.java]

        // The start route fills every argument of the results pattern. Example: query "red shoes"
        // with a link gives "searchResults?query=red%20shoes&tab=0&isDeepLink=true". Uri.encode
        // keeps characters such as & or = in the query from breaking the route's argument part.
        val startDestination = if (query != null) {
            "$ROUTE_RESULTS?query=${Uri.encode(query)}&tab=0&isDeepLink=${deepLink != null}"
        } else {
            // Without a usable query the suggestions screen is the root of the back stack, so
            // going back from it finishes the activity.
            ROUTE_NEW_SEARCH
        }

        setContent {
            val navController = rememberNavController()
            // Shared back handler: it pops a screen when one lies beneath it and closes the
            // activity when the current screen is the root.
            val onBack: () -> Unit = {
                if (navController.previousBackStackEntry != null) navController.popBackStack() else finish()
            }

            // startDestination is fixed from the launch intent; later navigation never changes it.
            NavHost(navController = navController, startDestination = startDestination) {
                composable(ROUTE_NEW_SEARCH) {
                    NewSearchRoute(
                        navController = navController,
                        viewModel = newSearchViewModel,
                        analyticsTracker = component.provideAnalyticsTracker(),
                        userInteractor = component.provideUserInteractor(),
                        languageInteractor = component.provideLanguageInteractor(),
                        onBackClick = onBack,
                    )
                }
                // Every argument is optional and has a default. A bare "searchResults" route
                // therefore resolves to an empty query, tab 0 and no deep link.
                composable(
                    "$ROUTE_RESULTS?query={query}&tab={tab}&isDeepLink={isDeepLink}",
                    arguments = listOf(
                        navArgument("query") { type = NavType.StringType; defaultValue = "" },
                        navArgument("tab") { type = NavType.IntType; defaultValue = 0 },
                        navArgument("isDeepLink") { type = NavType.BoolType; defaultValue = false },
                    ),
                ) { entry ->
                    val args = entry.arguments
                    // The flag comes from the route, not the intent. Only a results entry built
                    // with isDeepLink=true applies the link, even when the intent carried one.
                    val isDeepLink = args?.getBoolean("isDeepLink") ?: false
                    // The deep link is set before the query, so its filters apply to the first fetch.
                    if (isDeepLink && deepLink != null) {
                        resultsViewModel.deepLink = deepLink
                    }
                    // This runs on every composition of the entry, so the view model's query
                    // always follows the route argument; a missing query becomes "".
                    resultsViewModel.searchQuery = args?.getString("query").orEmpty()
                    // tab falls back to 0 when the entry has no arguments.
                    SearchResultsRoute(
                        navController = navController,
                        analyticsTracker = component.provideAnalyticsTracker(),
                        userInteractor = component.provideUserInteractor(),
                        languageInteractor = component.provideLanguageInteractor(),
                        viewModel = resultsViewModel,
                        tab = args?.getInt("tab") ?: 0,
                        onBackClick = onBack,
                    )
                }
                // Each filter route passes its own back stack entry as owner, so the filter view
                // model lives and dies with that screen.
                composable(ROUTE_ALL_FILTERS) { entry ->
                    MainFilterRoute(navController, filterViewModel(entry, filtersFactory, MainFilterViewModel::class.java))
                }
                composable(ROUTE_SORT) { entry ->
                    SortScreenRoute(navController, filterViewModel(entry, filtersFactory, SortFilterViewModel::class.java))
                }
                composable(ROUTE_PRICE) { entry ->
                    PriceFilterRoute(navController, filterViewModel(entry, filtersFactory, PriceFilterViewModel::class.java))
                }
                composable(FilterNavigationDestinations.CATEGORY) { entry ->
                    CategoryFilterRoute(navController, filterViewModel(entry, filtersFactory, CategoryFilterViewModel::class.java))
                }
                // Seven routes share the one BasicFilterRoute screen and differ only in view model
                // class; adding a pair here registers another route.
                listOf(
                    FilterNavigationDestinations.BRAND to BrandFilterViewModel::class.java,
                    FilterNavigationDestinations.SIZE to SizeFilterViewModel::class.java,
                    FilterNavigationDestinations.COLOR to ColorFilterViewModel::class.java,
                    FilterNavigationDestinations.THEME to ThemeFilterViewModel::class.java,
                    FilterNavigationDestinations.REGION to RegionFilterViewModel::class.java,
                    FilterNavigationDestinations.GENDER to GenderFilterViewModel::class.java,
                    FilterNavigationDestinations.DELIVERY to DeliveryFilterViewModel::class.java,
                ).forEach { (route, modelClass) ->
                    composable(route) { entry ->
                        BasicFilterRoute(navController, filterViewModel(entry, filtersFactory, modelClass))
                    }
                }
            }
        }
    }

    /** Each filter screen keeps its own view model for as long as it is on the back stack. */
    private fun <T : ViewModel> filterViewModel(
        owner: ViewModelStoreOwner,
        factory: FiltersViewModelsFactory,
        modelClass: Class<T>,
    ): T = ViewModelProvider(owner, factory)[modelClass]

    /**
     * Route names of the graph, public so screens can navigate to them.
     */
    companion object {
        const val ROUTE_NEW_SEARCH = "newSearch"
        const val ROUTE_RESULTS = "searchResults"
        const val ROUTE_ALL_FILTERS = "allFilters"
        const val ROUTE_SORT = "sort"
        const val ROUTE_PRICE = "price"

        /**
         * Private keys, so buildIntent is the only code here that writes these extras.
         */
        private const val EXTRA_QUERY = "search_query"
        private const val EXTRA_DEEP_LINK = "search_deep_link"

        /**
         * @param query the search to show the results of; null or blank opens the suggestions.
         * @param deepLink the link the search came from; its filters and sort apply to the results.
         */
        @JvmStatic
        fun buildIntent(context: Context, query: String?, deepLink: Uri?): Intent =
            Intent(context, SearchV2Activity::class.java).apply {
                // A null query is stored as null and read back as null, which opens the
                // suggestions.
                putExtra(EXTRA_QUERY, query)
                // A null link leaves isDeepLink false in the start route.
                putExtra(EXTRA_DEEP_LINK, deepLink)
            }
    }
}
