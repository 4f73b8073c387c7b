/*
 * Reads an optional deep link and brand url key from the intent, then builds a Compose navigation
 * graph that starts either on the brand list or directly on one brand's page. The list and details
 * screens share view models scoped to the activity and made by one BrandsViewModelFactory, so
 * their state outlives moves between destinations. Each filter screen instead gets a view model
 * scoped to its own back-stack entry. The brandFilter route uses the brands factory, and the other
 * filter routes use a FiltersViewModelsFactory. A single back action pops the navigation stack and
 * finishes the activity once nothing is below.
 */
package ch.mitaza.android.brand.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import ch.mitaza.android.brand.presentation.details.BrandDetailsRoute
import ch.mitaza.android.brand.presentation.details.BrandDetailsViewModel
import ch.mitaza.android.brand.presentation.main.BrandsMainRoute
import ch.mitaza.android.brand.presentation.main.BrandsMainViewModel
import ch.mitaza.android.presentation.MitaZaActivity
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
import ch.mitaza.android.ui.filters.basic.TreeFilterViewModel
import ch.mitaza.android.ui.filters.categories.presentation.CategoryFilterRoute
import ch.mitaza.android.ui.filters.categories.presentation.CategoryFilterViewModel
import ch.mitaza.android.ui.filters.main.MainFilterRoute
import ch.mitaza.android.ui.filters.main.MainFilterViewModel
import ch.mitaza.android.ui.filters.price.PriceFilterRoute
import ch.mitaza.android.ui.filters.price.PriceFilterViewModel
import ch.mitaza.android.ui.filters.sort.SortFilterViewModel
import ch.mitaza.android.ui.filters.sort.SortScreenRoute

/**
 * Hosts the brand list (CMS page, A–Z sheet, category filter) and a brand's page (its products and
 * sales with filters). Opened with a brand url key (brand deep link) it starts on that brand.
 */
class BrandsActivity : MitaZaActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null when the activity was opened without a link; it is only handed to the brand page
        // the activity starts on.
        val deepLink = intent.getParcelableExtra<Uri>(EXTRA_DEEP_LINK)
        // A blank key counts as absent, so an extra of "  " starts on the brand list instead of a
        // route such as "brand/  ".
        val brandUrlKey = intent.getStringExtra(EXTRA_BRAND_URL_KEY)?.takeIf { it.isNotBlank() }

        // Read once; every route lambda below captures this same component.
        val component = applicationComponent
        val brandsFactory = BrandsViewModelFactory(component)
        // Brand details filter the products of the brands interactor's own filter instance.
        val filtersFactory = FiltersViewModelsFactory(component.provideBrandsInteractor().filterInteractor)
        // Both view models are keyed to the activity, so going from a brand page back to the list,
        // or rotating, keeps the same instances; the details one is reused for every brand opened.
        val mainViewModel = ViewModelProvider(this, brandsFactory)[BrandsMainViewModel::class.java]
        val detailsViewModel = ViewModelProvider(this, brandsFactory)[BrandDetailsViewModel::class.java]

        // With key "acme" the start is "brand/acme", which matches the "brand/{id}" pattern and
        // yields id "acme"; with no key it is "brands".
        val startDestination = if (brandUrlKey != null) "$ROUTE_BRAND/$brandUrlKey" else ROUTE_BRANDS

        setContent {
            val navController = rememberNavController()
            // On the start destination previousBackStackEntry is null, so back closes the activity
            // instead of leaving an empty host.
            val onBack: () -> Unit = {
                if (navController.previousBackStackEntry != null) navController.popBackStack() else finish()
            }

            NavHost(navController = navController, startDestination = startDestination) {
                composable(ROUTE_BRANDS) {
                    BrandsMainRoute(
                        referenceDataInteractor = component.provideReferenceDataInteractor(),
                        notificationCenterInteractor = component.provideNotificationCenterInteractor(),
                        analyticsTracker = component.provideAnalyticsTracker(),
                        userInteractor = component.provideUserInteractor(),
                        languageInteractor = component.provideLanguageInteractor(),
                        navController = navController,
                        viewModel = mainViewModel,
                        onBackClick = onBack,
                    )
                }
                // The id segment is the brand's url key; if the entry carries no arguments, null
                // is passed as url.
                composable("$ROUTE_BRAND/{id}") { entry ->
                    val id = entry.arguments?.getString("id")
                    BrandDetailsRoute(
                        navController = navController,
                        referenceDataInteractor = component.provideReferenceDataInteractor(),
                        notificationCenterInteractor = component.provideNotificationCenterInteractor(),
                        analyticsTracker = component.provideAnalyticsTracker(),
                        userInteractor = component.provideUserInteractor(),
                        languageInteractor = component.provideLanguageInteractor(),
                        url = id,
                        // The link's filters belong to the brand it opened on.
                        deepLink = if (id == brandUrlKey) deepLink else null,
                        viewModel = detailsViewModel,
                        onBackClick = onBack,
                    )
                }
                // Unlike the routes below, this one takes its TreeFilterViewModel from the brands
                // factory, scoped to the navigation entry.
                composable(ROUTE_BRAND_FILTER) { entry ->
                    CategoryFilterRoute(navController, ViewModelProvider(entry, brandsFactory)[TreeFilterViewModel::class.java])
                }
                // Each filter view model lives in its navigation entry's store, so popping a
                // filter screen drops its view model.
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
                // Registers one composable per pair; the seven routes share BasicFilterRoute and
                // differ only in the view model class.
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
     * Route names for the navigation graph; ROUTE_BRAND is completed with "/{id}", and
     * ROUTE_ALL_FILTERS must match the "allFilters" literal used by navigateToFilters.
     */
    companion object {
        const val ROUTE_BRANDS = "brands"
        const val ROUTE_BRAND = "brand"
        const val ROUTE_BRAND_FILTER = "brandFilter"
        const val ROUTE_ALL_FILTERS = "allFilters"
        const val ROUTE_SORT = "sort"
        const val ROUTE_PRICE = "price"

        /**
         * Keys read back in onCreate; buildIntent is the only shown writer.
         */
        private const val EXTRA_DEEP_LINK = "brands_deep_link"
        private const val EXTRA_BRAND_URL_KEY = "brand_url_key"

        /**
         * @param deepLink the brands or brand link the screen was opened from, if any.
         * @param brandUrlKey a brand's url key to open directly; null opens the brand list.
         */
        @JvmStatic
        fun buildIntent(context: Context, deepLink: Uri?, brandUrlKey: String?): Intent =
            Intent(context, BrandsActivity::class.java).apply {
                // Null values are stored as null extras and read back as null, so a null url key
                // starts on the brand list.
                putExtra(EXTRA_DEEP_LINK, deepLink)
                putExtra(EXTRA_BRAND_URL_KEY, brandUrlKey)
            }
    }
}
