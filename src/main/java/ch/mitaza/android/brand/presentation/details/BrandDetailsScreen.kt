/*
 * Renders a brand's detail page as two pager tabs, one listing products and one listing deals.
 * BrandDetailsRoute reads state from BrandDetailsViewModel and owns the side effects: analytics,
 * lifecycle observation, intents and bottom-sheet state. It passes plain values and event lambdas
 * down to BrandDetailsScreen. BrandDetailsScreen wraps the app bar and BrandDetailsContent in a
 * theme host that also holds the quick-add sheet. Product impressions collect in a remembered set
 * and are flushed to analytics on pause and again when the route leaves composition. Adding a
 * product that needs a size choice opens the sheet, and confirming there calls viewModel.addToCart
 * with the grid position saved when the sheet opened.
 */
package ch.mitaza.android.brand.presentation.details

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.NavHostController
import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.ATItem
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.analyticsTracker.toATItem
import ch.mitaza.android.brand.presentation.ExpandableText
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.quickadd.QuickAddToCartSheet
import ch.mitaza.android.search.domain.PricingLabel
import ch.mitaza.android.search.presentation.results.ProductData
import ch.mitaza.android.search.presentation.results.SaleData
import ch.mitaza.android.search.presentation.results.toProductNM
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.common.FloatingFilterButton
import ch.mitaza.android.ui.composables.AppThemeWithBottomSheet
import ch.mitaza.android.ui.composables.DefaultAppBar
import ch.mitaza.android.ui.composables.EventDialog
import ch.mitaza.android.ui.composables.NoFilteredResults
import ch.mitaza.android.ui.composables.ProductsDealsTab
import ch.mitaza.android.ui.composables.ScrollToTopButtonVisibility
import ch.mitaza.android.ui.composables.bottomSheetAnimationSpec
import ch.mitaza.android.ui.composables.maxScrollFlingBehavior
import ch.mitaza.android.ui.composables.simpleVerticalScrollbar
import ch.mitaza.android.ui.filters.SaleType
import ch.mitaza.android.util.RepeatOnLifecycleEffect
import kotlinx.coroutines.launch

/**
 * Stateful entry point for the brand page. It turns view-model state into parameters for
 * BrandDetailsScreen and maps each UI event either to a view-model call or to local sheet and
 * analytics state.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BrandDetailsRoute(
    navController: NavHostController,
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    analyticsTracker: AnalyticsTracker,
    userInteractor: UserInteractor,
    languageInteractor: LanguageInteractor,
    tab: Int = 0,
    url: String?,
    deepLink: Uri?,
    viewModel: BrandDetailsViewModel,
    onBackClick: () -> Unit
) {
    val context = LocalContext.current
    val backStackEntry by navController.currentBackStackEntryAsState()
    // Two fixed pages: page 0 holds products and page 1 holds deals. The tab argument only picks
    // the starting page, for example tab = 1 opens on deals.
    val pagerState = rememberPagerState(
        initialPage = tab,
        pageCount = { 2 }
    )
    // Runs again whenever the back stack entry changes. The deep link is stored before fetching so
    // the fetch can see it. A null url skips the fetch but still overwrites deepLink.
    LaunchedEffect(key1 = backStackEntry) {
        viewModel.deepLink = deepLink
        url?.let { viewModel.fetchBrandDetailsResult(it) }
    }

    // Remembered across recompositions, so impressions pile up between flushes. Being a set, an
    // item equal to one already present is counted once per flush.
    val viewedItems = remember { HashSet<ATItem>() }
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
    // Sends nothing when no item was seen. Clearing after each send means a later flush reports
    // only items viewed since the previous one.
    val trackImpressions: () -> Unit = {
        if (viewedItems.isNotEmpty()) {
            analyticsTracker.trackViewItemsImpression(
                userInteractor.getUserId(),
                null,
                viewedItems.toList(),
                AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
            )
            viewedItems.clear()
        }
    }
    // Remembered so that the same observer instance that gets added is also the one removed in
    // onDispose.
    val lifecycleObserver = remember {
        object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Pausing, for example when the app goes to the background, flushes the pending
                // impressions without waiting for the screen to be left.
                if (event == Lifecycle.Event.ON_PAUSE) {
                    trackImpressions()
                }
            }
        }
    }

    // The constant key makes this run once per entry into composition. The final trackImpressions
    // call sends items seen after the last pause, which no ON_PAUSE would otherwise report.
    DisposableEffect(true) {
        val lifecycle = lifecycleOwner.lifecycle
        lifecycle.addObserver(lifecycleObserver)
        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
            trackImpressions()
        }
    }

    // Starts hidden. With skipHalfExpanded, show() goes straight to fully expanded.
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        animationSpec = bottomSheetAnimationSpec,
        skipHalfExpanded = true
    )
    // The product whose quick-add sheet is open. It stays set after the sheet hides, until the
    // next product replaces it.
    var clickedProductData: ProductData? by remember { mutableStateOf(null) }
    // Flipped on every sheet opening, so the sheet sees a new value even when the same product is
    // tapped twice in a row.
    var forceQuickAddToCartRecomposeFlag: Boolean by remember { mutableStateOf(false) }
    val cScope = rememberCoroutineScope()
    // Grid index of the product that opened the sheet. It is read back when the sheet confirms,
    // because the sheet's callback does not carry the grid index.
    val position = remember { mutableStateOf(0) }

    // Each viewModel state is read through .value here, so a change to any of them recomposes the
    // route and pushes new values down.
    BrandDetailsScreen(
        navController = navController,
        referenceDataInteractor = referenceDataInteractor,
        notificationCenterInteractor = notificationCenterInteractor,
        displayLoading = viewModel.displayLoading.value,
        displayName = viewModel.displayName.value,
        description = viewModel.description.value,
        productList = viewModel.products.value,
        saleList = viewModel.sales.value,
        pagerState = pagerState,
        numAppliedFilters = (viewModel.numAppliedFilters),
        shouldScrollToTop = viewModel.shouldScrollToTop.value,
        sheetState = bottomSheetState,
        clickedProductData = clickedProductData,
        forceQuickAddToCartRecomposeFlag = forceQuickAddToCartRecomposeFlag,
        onProductClick = { product, index ->
            viewModel.onProductClick(context, product, index)
        },
        onItemViewed = { productData, index ->
            val viewedItem = productData.toProductNM().toATItem(quantity = 1, position = index)
            viewedItems.add(viewedItem)
        },
        onSaleClick = { sale, index ->
            viewModel.onSaleClick(context, sale, index)
        },
        onAddToCartClick = { product, index ->
            val isUniqueSize = product.isUniqueSize && product.defaultQty == 1
            if (product.businessUnit == SaleType.PRODUCT && !isUniqueSize) {
                // Only products with a size choice open the sheet. A PRODUCT with isUniqueSize
                // true and defaultQty 1 is added directly. With defaultQty 3 the same product
                // opens the sheet. Any non-PRODUCT business unit always goes straight to the view
                // model.
                clickedProductData = product
                forceQuickAddToCartRecomposeFlag = !forceQuickAddToCartRecomposeFlag
                // show() is a suspend call, so it runs in the remembered coroutine scope rather
                // than in the click handler itself.
                cScope.launch { bottomSheetState.show() }
                position.value = index
            } else {
                // Direct add with no sheet, for deals and for single-size products with a default
                // quantity of 1.
                viewModel.onAddToCartClick(context, product, index)
            }
        },
        onQuickAddToCartConfirmed = { productData, quantity, index ->
            viewModel.addToCart(productData, quantity, index, position.value)
        },
        onBackClick = onBackClick,
        onShareClick = {
            val productShareIntent = Intent().apply {
                // Shares the brand URL as plain text. isProductSearch is true only while the pager
                // is on page 0, so the link matches the visible tab. The same URL is sent again to
                // the share analytics event.
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(
                    Intent.EXTRA_TEXT,
                    viewModel.shareUrl(isProductSearch = (pagerState.currentPage) == 0)
                )
            }
            val shareIntent = Intent.createChooser(productShareIntent, null)
            context.startActivity(shareIntent)
            analyticsTracker.trackShare(
                userInteractor.getUserId(),
                AnalyticsConstants.ShareContentType.BRAND,
                viewModel.shareUrl(isProductSearch = (pagerState.currentPage) == 0),
                AnalyticsConstants.getLoginType(userInteractor.getLoginType()),
                null,
                AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
            )
        },
        onResetFiltersClick = {
            viewModel.resetFilters()
        }
    )

    // The dialog appears while the view model holds an error message. Both the OK button and an
    // outside dismissal route to onErrorPopupDismissed.
    viewModel.genericErrorMessage.value?.let {
        EventDialog(
            title = stringResource(id = R.string.form_error_title),
            message = it.asString(),
            positiveButtonTitle = stringResource(id = R.string.ok_button_label),
            onPositiveButtonClick = viewModel::onErrorPopupDismissed,
            onDismissRequest = {
                viewModel.onErrorPopupDismissed()
            }
        )
    }

    // Reports the screen view through RepeatOnLifecycleEffect, using BRAND_LIST as the screen name
    // together with the current user, login type and app language.
    RepeatOnLifecycleEffect {
        analyticsTracker.trackScreenView(
            AnalyticsConstants.ScreenName.BRAND_LIST,
            userInteractor.getUserId(),
            null,
            null,
            null,
            AnalyticsConstants.getLoginType(userInteractor.getLoginType()),
            null,
            AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language),
        )
    }
}

/**
 * Stateless layout holding no view-model reference. All data arrives as parameters and every
 * interaction leaves through the callback lambdas, so it can be driven with any values.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BrandDetailsScreen(
    navController: NavHostController,
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    displayLoading: Boolean,
    displayName: String,
    description: String?,
    productList: List<ProductData>?,
    saleList: List<SaleData>?,
    pagerState: PagerState,
    numAppliedFilters: Int,
    shouldScrollToTop: Boolean,
    sheetState: ModalBottomSheetState,
    clickedProductData: ProductData?,
    forceQuickAddToCartRecomposeFlag: Boolean,
    onProductClick: (ProductData, Int) -> Unit,
    onItemViewed: (ProductData, Int) -> Unit,
    onSaleClick: (SaleData, Int) -> Unit,
    onAddToCartClick: (ProductData, Int) -> Unit,
    onQuickAddToCartConfirmed: (ProductData, Long?, Int) -> Unit,
    onBackClick: () -> Unit,
    onShareClick: () -> Unit,
    onResetFiltersClick: () -> Unit
) {
    // Scope for hiding the sheet, since hide() is a suspend call.
    val cScope = rememberCoroutineScope()

    // Sheet content is built from clickedProductData, falling back to id 0, no variants and
    // quantity 1 while it is null. On confirm, the stored product, the chosen variant's id (null
    // when none) and the sheet's qty are passed on, and then the sheet hides.
    AppThemeWithBottomSheet(
        displayProgressBar = displayLoading,
        sheetState = sheetState,
        sheetContent = {
            QuickAddToCartSheet(
                id = clickedProductData?.id ?: 0,
                variants = clickedProductData?.variants ?: emptyList(),
                defaultQuantity = clickedProductData?.defaultQty ?: 1,
                priceTierCalculator = clickedProductData?.priceTierCalculator,
                showQtyPickerOnly = clickedProductData?.shouldShowQtyPickerDirectly ?: false,
                onDismiss = {
                    cScope.launch { sheetState.hide() }
                },
                onAddToCart = { newValue, qty ->
                    onQuickAddToCartConfirmed(clickedProductData!!,newValue?.id,qty)
                    cScope.launch { sheetState.hide() }
                },
                forceRecomposeFlag = forceQuickAddToCartRecomposeFlag,
                )
        }
    ) {
        // Stacks the app bar above the content. The content column below fills the remaining
        // space.
        Column(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            // numberOfItems is null, so the bar shows only the brand name as its title, with back
            // and share actions.
            DefaultAppBar(
                referenceDataInteractor = referenceDataInteractor,
                notificationCenterInteractor = notificationCenterInteractor,
                displayDataTitle = displayName,
                numberOfItems = null,
                onBackIconClick = onBackClick,
                onShareIconClick = onShareClick,
            )
            // Receives only list, pager and filter state plus the callbacks. Sheet state stays at
            // this level.
            BrandDetailsContent(
                navController = navController,
                subtitle = description,
                productList = productList,
                saleList = saleList,
                pagerState = pagerState,
                numAppliedFilters = numAppliedFilters,
                shouldScrollToTop = shouldScrollToTop,
                onProductClick = onProductClick,
                onItemViewed = onItemViewed,
                onSaleClick = onSaleClick,
                onAddToCartClick = onAddToCartClick,
                onResetFiltersClick = onResetFiltersClick,
            )
        }
    }
}

/**
 * Shows the optional brand description, a tab row and a two-page pager. Each page has its own grid
 * state, so switching tabs keeps each list's scroll position.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BrandDetailsContent(
    navController: NavHostController,
    subtitle: String?,
    productList: List<ProductData>?,
    saleList: List<SaleData>?,
    pagerState: PagerState,
    numAppliedFilters: Int,
    shouldScrollToTop: Boolean,
    onProductClick: (ProductData, Int) -> Unit,
    onItemViewed: (ProductData, Int) -> Unit,
    onSaleClick: (SaleData, Int) -> Unit,
    onAddToCartClick: (ProductData, Int) -> Unit,
    onResetFiltersClick: () -> Unit
) {
    // Product grid state, also shared with the scrollbar, the scroll-to-top button and the filter
    // button.
    val lazyGridState = rememberLazyGridState()
    // Separate state for the deals grid, so scrolling deals never moves the product list.
    val lazySalesGridState = rememberLazyGridState()
    val coroutineScope = rememberCoroutineScope()

    // Keyed on the flag, so it runs only when the value changes. A flag that stays true does not
    // scroll again. Only the product grid is reset.
    LaunchedEffect(shouldScrollToTop) {
        if (shouldScrollToTop) {
            lazyGridState.scrollToItem(index = 0)
        }
    }

    Column(
        modifier = Modifier
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The description block is absent when subtitle is null. It collapses while either grid is
        // scrolling.
        subtitle?.let {
            ExpandableText(
                modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp, top = 20.dp),
                text = it,
                forceHide = lazyGridState.isScrollInProgress || lazySalesGridState.isScrollInProgress,
            )
        }

        // Tab titles include the list sizes, for example "Products (12)" and "Deals (3)". A tap
        // animates the pager to that page instead of jumping.
        ProductsDealsTab(
            pagerState = pagerState,
            productTitle = "${stringResource(id = R.string.search_product_title)} (${productList?.size})",
            dealTitle = "${stringResource(id = R.string.search_deal_title)} (${saleList?.size})",
        ) { page ->
            coroutineScope.launch { pagerState.animateScrollToPage(page) }
        }
        // weight(1f) gives the pager all height left under the description and tabs.
        HorizontalPager(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.Top,
            state = pagerState,
        ) { pageIndex ->
            when (pageIndex) {
                // Products page.
                0 -> {
                    // Nothing is drawn while the list is still null.
                    productList?.let {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.TopCenter
                        ) {
                            // An empty list shows the reset-filters view only when at least one
                            // filter is applied. An empty list with 0 filters falls through to an
                            // empty grid.
                            if (it.isEmpty() && numAppliedFilters > 0) {
                                NoFilteredResults(
                                    modifier = Modifier
                                        .fillMaxSize(),
                                    onResetFiltersClick = onResetFiltersClick,
                                )
                            } else {
                                // Two fixed columns. The scrollbar gets the same column count, 2,
                                // so it can size itself from item rows.
                                LazyVerticalGrid(
                                    modifier = Modifier
                                        .background(Color.White)
                                        .fillMaxSize()
                                        .simpleVerticalScrollbar(lazyGridState, 2),
                                    columns = GridCells.Fixed(2),
                                    state = lazyGridState,
                                    flingBehavior = maxScrollFlingBehavior()
                                ) {
                                    // Adds one grid cell per product, forwarding the view,
                                    // add-to-cart and click callbacks with the item's index.
                                    productGridItems(
                                        products = it,
                                        gridState = lazyGridState,
                                        onItemViewed = onItemViewed,
                                        onAddToCartClick = onAddToCartClick,
                                        onProductClick = onProductClick
                                    )
                                }
                            }
                            // derivedStateOf recomposes only when the boolean flips, not on every
                            // scroll frame. It becomes true once the first visible item index
                            // reaches 3.
                            val isScrolling by remember {
                                derivedStateOf {
                                    lazyGridState.firstVisibleItemIndex > 2
                                }
                            }
                            // The button's visibility follows isScrolling. A tap jumps to item 0
                            // without animation.
                            ScrollToTopButtonVisibility(
                                modifier = Modifier,
                                onScrollToTopClick = {
                                    coroutineScope.launch {
                                        lazyGridState.scrollToItem(
                                            index = 0
                                        )
                                    }
                                },
                                isScrolling = isScrolling
                            )
                            // Pinned to the bottom-right corner and showing the applied filter
                            // count. It also receives the grid state.
                            FloatingFilterButton(
                                modifier = Modifier
                                    .align(
                                        alignment = Alignment.BottomEnd
                                    )
                                    .padding(
                                        end = 17.5.dp,
                                        bottom =  15.dp
                                    ),
                                selectedFiltersCount = numAppliedFilters,
                                lazyGridState = lazyGridState,
                            ) {
                                // Opens the filters destination through the navController
                                // extension.
                                navController.navigateToFilters()
                            }
                        }
                    }
                }

                else -> {
                    // A resource flag chooses the deal layout: 2 columns on tablets, otherwise 1.
                    val isTablet = booleanResource(id = R.bool.IS_TABLET)
                    val numCols = if (isTablet) 2 else 1
                    // As with products, nothing is drawn while the deals list is null. Deals have
                    // no filter button or empty-filter view.
                    saleList?.let {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.TopCenter
                        ) {
                            // The scrollbar receives numCols so it matches the 1- or 2-column
                            // layout.
                            LazyVerticalGrid(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.White)
                                    .simpleVerticalScrollbar(lazySalesGridState, numCols),
                                columns = GridCells.Fixed(numCols),
                                state = lazySalesGridState,
                                flingBehavior = maxScrollFlingBehavior()
                            ) {
                                // isTablet is passed along so each deal cell can adapt to the
                                // column width.
                                saleGridItems(
                                    sales = it,
                                    isTablet = isTablet,
                                    onSaleClick = onSaleClick
                                )
                            }
                            // Same threshold as the products page: true from first visible index 3
                            // onward.
                            val isScrolling by remember {
                                derivedStateOf {
                                    lazySalesGridState.firstVisibleItemIndex > 2
                                }
                            }
                            // Resets only the deals grid. The product list position is untouched.
                            ScrollToTopButtonVisibility(
                                modifier = Modifier,
                                onScrollToTopClick = {
                                    coroutineScope.launch {
                                        lazySalesGridState.scrollToItem(
                                            index = 0
                                        )
                                    }
                                },
                                isScrolling = isScrolling
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Three sample ProductData entries sharing id 1 and identical fields. Only the first sets a
 * price-tier and a free-shipping message. The four positional arguments sit between pricing and
 * imageRes.
 */
private val DUMMY_PRODUCTS = listOf(
    ProductData(
        id =1,
        brand = "ACME OUTFITTERS",
        title = "Pull Pergusa - Rouge",
        fullPrice = "64.90",
        discountedPrice = "17.90",
        pricing = PricingLabel(
            label ="asdasd",
            value = "3243"
        ),
        false, false, false, null,
        imageRes = List(5) { R.drawable.dummy_product_image },
        businessUnit = SaleType.PRODUCT,
        discount = 50,
        variants = emptyList(),
        options = emptyList(),
        isUniqueSize = true,
        queueId = null,
        priceTierMessage = UiText.DynamicString("from 2 pieces: 15.90"),
        freeShippingMessage = "Free shipping",
        searchNetworkModel = null
    ),
    ProductData(
        id =1,
        brand = "ACME OUTFITTERS",
        title = "Pull Pergusa - Rouge",
        fullPrice = "64.90",
        discountedPrice = "17.90",
        pricing = PricingLabel(
            label ="asdasd",
            value = "3243"
        ),
        false, false, false, null,
        imageRes = List(5) { R.drawable.dummy_product_image },
        businessUnit = SaleType.PRODUCT,
        discount = 50,
        variants = emptyList(),
        options = emptyList(),
        isUniqueSize = true,
        queueId = null,
        priceTierMessage = null,
        freeShippingMessage = null,
        searchNetworkModel = null
    ),
    ProductData(
        id =1,
        brand = "ACME OUTFITTERS",
        title = "Pull Pergusa - Rouge",
        fullPrice = "64.90",
        discountedPrice = "17.90",
        pricing = PricingLabel(
            label ="asdasd",
            value = "3243"
        ),
        false, false, false, null,
        imageRes = List(5) { R.drawable.dummy_product_image },
        businessUnit = SaleType.PRODUCT,
        discount = 50,
        variants = emptyList(),
        options = emptyList(),
        isUniqueSize = true,
        queueId = null,
        priceTierMessage = null,
        freeShippingMessage = null,
        searchNetworkModel = null
    )
)
