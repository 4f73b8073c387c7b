/*
 * Shows the products of one sale or category in a grid and hosts the filter screens in the same
 * activity. onCreate keeps the injected view model in the activity's store and hands it the intent
 * extras. It then composes a NavHost: the collection route shows the grid under a modal bottom
 * sheet, and each filter route gets its own view model. A saved flag marks a trip to the filters,
 * so the grid reloads with the chosen filters on return. subscribe routes handled errors to the
 * screen and reloads the grid, and finish tells the view model the screen is closing.
 */
package ch.mitaza.android.presentation.collection.presentation.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.collection.presentation.DisplayCollections
import ch.mitaza.android.presentation.collection.presentation.data.CollectionItem
import ch.mitaza.android.presentation.collection.presentation.viewmodel.CollectionViewModel
import ch.mitaza.android.presentation.dealproduct.data.priceTierCalculator
import ch.mitaza.android.presentation.dealproduct.view.BottomSheet
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel
import ch.mitaza.android.presentation.quickadd.QuickAddToCartSheet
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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The products of one sale or category in a grid. A card opens the product page, its cart icon
 * opens the quick-add sheet; the header opens the sale information sheet; the filter button leads
 * to the filter screens, whose choices reload the grid on the way back.
 */
class CollectionActivity : MitaZaActivity() {

    /** Set by Dagger (CollectionActivity_MembersInjector), then kept in this activity's store. */
    lateinit var viewModel: CollectionViewModel

    /**
     * The collection view model also serves as this screen's handled-error view model, so it must
     * be set before anything asks for it.
     */
    override fun getHandleErrorViewModel(): HandledErrorViewModel = viewModel

    override fun getScreenName(): AnalyticsConstants.ScreenName = AnalyticsConstants.ScreenName.PLP

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the next line reads viewModel; reading the lateinit
        // property earlier throws.
        applicationComponent.inject(this)
        // The injected instance goes into the activity's store, so it outlives configuration
        // changes and is cleared when the activity finishes.
        val injected = viewModel
        // The factory is only called when the store has no CollectionViewModel yet. After a
        // configuration change the store returns the kept instance and the newly injected one is
        // dropped.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            // The cast holds because this factory is only ever asked for CollectionViewModel.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = injected as T
        })[CollectionViewModel::class.java]

        val channelId = intent.getStringExtra(EXTRA_CHANNEL_ID)
        val channelSlug = intent.getStringExtra(EXTRA_CHANNEL_SLUG)
        // A missing extra reads as 0; both buildIntent variants always put a category id.
        val categoryId = intent.getLongExtra(EXTRA_CATEGORY_ID, 0L)
        // 0 means no sub-category filter from a deep link.
        val subCategoryId = intent.getLongExtra(EXTRA_SUB_CATEGORY_ID, 0L).takeIf { it > 0L }
        // Null when the intent came from the three-argument buildIntent.
        val deepLink = intent.getParcelableExtra<Uri>(EXTRA_DEEP_LINK)

        // True only when the store has just created the view model from this injection. A kept
        // instance after a rotation already has its category, so the arguments are applied once
        // per view model.
        if (viewModel === injected) {
            viewModel.setCategoryIdWithSort(channelId, channelSlug, categoryId, subCategoryId, deepLink)
        }
        // Runs on every onCreate, including after a configuration change.
        viewModel.updateCollectionInfo()

        val filtersFactory = FiltersViewModelsFactory(applicationComponent.provideCollectionInteractor())
        // Uses the smallest width, so the column count does not change on rotation. For example, a
        // 600 dp tablet gets 4 columns and a 411 dp phone gets 2.
        val spanCount = if (resources.configuration.smallestScreenWidthDp >= 600) 4 else 2

        setContent {
            val navController = rememberNavController()
            val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
            val scope = rememberCoroutineScope()
            // The remembered sheet choice and quick-add item are lost when the activity is
            // recreated, and the sheet then falls back to its placeholder.
            val sheet = remember { mutableStateOf<BottomSheet?>(null) }
            val quickAddItem = remember { mutableStateOf<Pair<CollectionItem, Int>?>(null) }
            // Saveable, so a recreation while a filter screen is open still leads to the reload on
            // return.
            val filtersOpened = rememberSaveable { mutableStateOf(false) }

            // hide() suspends, so it has to be launched in the composition's coroutine scope.
            val hideSheet: () -> Unit = { scope.launch { sheetState.hide() } }

            // Keyed on the throwable, so onError runs once for each new error rather than on every
            // recomposition.
            viewModel.throwable.value?.let { throwable ->
                LaunchedEffect(throwable) { onError(throwable) }
            }

            NavHost(navController = navController, startDestination = ROUTE_COLLECTION) {
                composable(ROUTE_COLLECTION) {
                    // Coming back from the filter screens applies what was chosen there.
                    LaunchedEffect(Unit) {
                        if (filtersOpened.value) {
                            // The flag is cleared before reloading, so one trip to the filters
                            // causes one reload.
                            filtersOpened.value = false
                            viewModel.refreshAdapterDataWithFilters()
                        }
                    }
                    ModalBottomSheetLayout(
                        sheetState = sheetState,
                        sheetContent = {
                            val item = quickAddItem.value
                            when {
                                sheet.value == BottomSheet.SALE_INFORMATION -> SaleInformationScreen(
                                    data = viewModel.saleInformationData.value,
                                    maxDaysForReturn = viewModel.maxDaysForReturn.value ?: 0,
                                    onSaleInformationCloseClick = hideSheet,
                                )
                                // Shown only when the sheet choice is null and an item was picked.
                                // The stored grid position goes to addToCart with the chosen
                                // variant and quantity.
                                item != null -> QuickAddToCartSheet(
                                    id = item.first.id,
                                    variants = item.first.variants.orEmpty(),
                                    defaultQuantity = 1,
                                    priceTierCalculator = item.first.product.priceTierCalculator(),
                                    showQtyPickerOnly = item.first.shouldShowQtyPickerDirectly,
                                    onDismiss = hideSheet,
                                    onAddToCart = { variant, qty ->
                                        hideSheet()
                                        addToCart(item.first, variant?.id, qty, item.second)
                                    },
                                )
                                // The sheet needs some content even while hidden.
                                else -> Spacer(Modifier.height(1.dp))
                            }
                        },
                    ) {
                        DisplayCollections(
                            referenceDataInteractor = applicationComponent.provideReferenceDataInteractor(),
                            notificationCenterInteractor = applicationComponent.provideNotificationCenterInteractor(),
                            spanCount = spanCount,
                            loadingDialogIsVisible = viewModel.showLoading.value,
                            cartNM = viewModel.cartNM.value,
                            productDataList = viewModel.productDataList.value,
                            appBarDisplayedProducts = viewModel.appBarDisplayedProducts.value,
                            recentlyViewedList = viewModel.recentlyViewedList.value,
                            displayDataTitle = viewModel.displayDataTitle.value?.asString(),
                            scrollToTop = viewModel.scrollToTop.value,
                            onCollectionClick = { item, position ->
                                item?.let { viewModel.onItemClick(this@CollectionActivity, it, position) }
                            },
                            onAddToCartClick = { item, position ->
                                item?.let {
                                    // The position is kept next to the item because
                                    // viewModel.addToCart takes it.
                                    quickAddItem.value = it to position
                                    sheet.value = null
                                    // show() suspends like hide(), hence the launch.
                                    scope.launch { sheetState.show() }
                                }
                            },
                            onBackIconClick = { onBackPressedDispatcher.onBackPressed() },
                            onShareIconClick = { onShareClick() },
                            onFilterClick = {
                                filtersOpened.value = true
                                navController.navigate(ROUTE_FILTERS)
                            },
                            onResetFiltersClick = { viewModel.resetFilters() },
                            numOfAppliedFilters = viewModel.numOfAppliedFilters.value,
                            showAgeConfirmationDialog = viewModel.showAgeConfirmation.value,
                            onCloseDialogClick = {
                                // Declining the age check leaves the sale.
                                viewModel.closeAgeConfirmationDialog()
                                finish()
                            },
                            onConfirmDialogClick = { viewModel.onOver18Confirmed() },
                            onItemViewed = { _, _ -> },
                            onSaleInformationClick = {
                                sheet.value = BottomSheet.SALE_INFORMATION
                                scope.launch { sheetState.show() }
                            },
                        )
                    }
                }
                // Each filter route gets its own view model through filterViewModel, scoped to
                // that route's back stack entry.
                composable(ROUTE_FILTERS) { entry ->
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
                // Seven basic filters share BasicFilterRoute and differ only in their route and
                // view model class.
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
     * The wait dialog is shown before the request. The request runs on the io scheduler, and the
     * result is observed on the main thread so the dialog can be hidden from there.
     */
    private fun addToCart(item: CollectionItem, optionId: Long?, quantity: Int, position: Int) {
        showWaitDialog()
        addSubscription(
            viewModel.addToCart(item.product, optionId, quantity, position)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { hideWaitDialog() },
                    // The view model has already passed the error on to the handled errors.
                    { throwable ->
                        Timber.e(throwable)
                        // Hiding on the error path too means a failed add never leaves the wait
                        // dialog up.
                        hideWaitDialog()
                    },
                )
        )
    }

    /**
     * Offers the collection link as plain text in a system chooser, without a chooser title.
     */
    private fun onShareClick() {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        // The link is read from the view model at the moment of the click.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, viewModel.getShareUrl())
        startActivity(Intent.createChooser(sharingIntent, null))
    }

    /**
     * Handled errors are observed on the main thread and shown by onHandledError. A failure of the
     * stream itself goes to onError.
     */
    override fun subscribe(disposable: CompositeDisposable) {
        super.subscribe(disposable)
        disposable.add(
            viewModel.handledErrorsObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onHandledError(it) }, { onError(it) })
        )
        // Reloaded on each start, so the cart quantities and recently viewed badges are current
        // after coming back from a product page.
        viewModel.refreshAdapterData()
    }

    /**
     * The view model is told before the activity finishes. Every path here that calls finish, such
     * as declining the age check, passes through this.
     */
    override fun finish() {
        viewModel.onCollectionScreenClosed()
        super.finish()
    }

    /**
     * The route names must differ from each other and from the FilterNavigationDestinations routes
     * registered in the same NavHost.
     */
    companion object {
        private const val ROUTE_COLLECTION = "collection"
        private const val ROUTE_FILTERS = "filters"
        private const val ROUTE_SORT = "sort"
        private const val ROUTE_PRICE = "price"

        /**
         * These keys are shared by both buildIntent variants and by onCreate, which reads them
         * back.
         */
        private const val EXTRA_CHANNEL_ID = "channel_id"
        private const val EXTRA_CHANNEL_SLUG = "channel_slug"
        private const val EXTRA_CATEGORY_ID = "category_id"
        private const val EXTRA_SUB_CATEGORY_ID = "sub_category_id"
        private const val EXTRA_DEEP_LINK = "deep_link"

        /**
         * Puts no sub-category or deep link, so onCreate reads a sub-category of 0, turns it into
         * null, and gets a null deep link.
         */
        @JvmStatic
        fun buildIntent(
            context: Context,
            channelId: String?,
            channelSlug: String?,
            categoryId: Long,
        ): Intent {
            val intent = Intent(context, CollectionActivity::class.java)
            intent.putExtra(EXTRA_CHANNEL_ID, channelId)
            intent.putExtra(EXTRA_CHANNEL_SLUG, channelSlug)
            intent.putExtra(EXTRA_CATEGORY_ID, categoryId)
            return intent
        }

        /**
         * From a deep link: the sub-category becomes the category filter, and the link's query
         * (sort, sizes, brands, price range, discount only) the first filters.
         */
        @JvmStatic
        fun buildIntent(
            context: Context,
            channelId: String?,
            channelSlug: String?,
            categoryId: Long,
            subCategoryId: Long,
            deepLink: Uri?,
        ): Intent {
            // Builds on the three-argument variant and adds two extras. A sub-category of 0 or
            // less is dropped by onCreate's takeIf.
            val intent = buildIntent(context, channelId, channelSlug, categoryId)
            intent.putExtra(EXTRA_SUB_CATEGORY_ID, subCategoryId)
            // A Uri is Parcelable, so it travels in the intent as is and can be null.
            intent.putExtra(EXTRA_DEEP_LINK, deepLink)
            return intent
        }
    }
}
