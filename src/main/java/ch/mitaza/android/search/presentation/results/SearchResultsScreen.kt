/*
 * Shows search results as a two-page pager of products and deals, and connects the view model's
 * state, analytics and a quick-add bottom sheet. SearchResultsRoute holds the state: it reads
 * view-model values, collects viewed products into a set and builds the callbacks. It passes all
 * of these to the private SearchResultsScreen, which lays out the app bar, the result header, the
 * tabs and the pager. Impressions gathered while scrolling are sent in one batch when the
 * lifecycle stops or when the route leaves composition, and the set is then cleared. Adding a
 * product that needs a size or quantity choice opens the bottom sheet with that product
 * remembered, and the confirmed choice goes back to the view model with the remembered grid
 * position.
 */
package ch.mitaza.android.search.presentation.results

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import ch.mitaza.android.analyticsTracker.ATItem
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.analyticsTracker.toATItem
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.presentation.quickadd.QuickAddToCartSheet
import ch.mitaza.android.ui.composables.AppThemeWithBottomSheet
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.ui.composables.EventDialog
import ch.mitaza.android.ui.composables.ProductsDealsTab
import ch.mitaza.android.ui.composables.SearchResultsAppBar
import ch.mitaza.android.ui.composables.bottomSheetAnimationSpec
import ch.mitaza.android.ui.filters.SaleType
import ch.mitaza.android.util.RepeatOnLifecycleEffect
import ch.mitaza.android.R
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Entry composable of the screen; tab chooses the initial pager page, where 0 is the products page
 * and 1 the deals page, as the when over the page index further down shows.
 */
@Composable
fun SearchResultsRoute(
    navController: NavHostController,
    analyticsTracker: AnalyticsTracker,
    userInteractor: UserInteractor,
    languageInteractor: LanguageInteractor,
    viewModel: SearchResultsViewModel,
    tab: Int = 0,
    onBackClick: () -> Unit
) {
    val context = LocalContext.current
    // The page count is fixed at two, matching the two branches of the pager's when, so any
    // further page would need a branch there as well.
    val pagerState = rememberPagerState(tab, pageCount = { 2 })
    // Keyed on a constant, so it runs once each time the route enters composition and only writes
    // a debug log.
    LaunchedEffect(true) {
        Timber.d("LaunchedEffect outer")
    }

    // The screen view is reported with the user id, the mapped login type and the mapped app
    // language; the other arguments are passed as null.
    RepeatOnLifecycleEffect {
        analyticsTracker.trackScreenView(
            AnalyticsConstants.ScreenName.SEARCH_RESULT,
            userInteractor.userId,
            null,
            null,
            null,
            AnalyticsConstants.getLoginType(userInteractor.loginType),
            null,
            AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language),
        )
    }

    // Kept across recompositions; because it is a set, a product reported twice is stored once, as
    // far as ATItem equality allows.
    val viewedItems = remember { HashSet<ATItem>() }
    val lifecycleOwner = LocalLifecycleOwner.current

    // Sends one batched impression event for everything seen since the last flush, then clears the
    // set; an empty set sends nothing, so repeated stops without scrolling stay silent.
    val trackImpressions: () -> Unit = {
        if (viewedItems.isNotEmpty()) {
            // toList hands the tracker a new list, so clearing the set right after does not empty
            // the list that was passed.
            analyticsTracker.trackViewItemsImpression(
                userInteractor.userId,
                null,
                viewedItems.toList(),
                AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
            )
            viewedItems.clear()
        }
    }

    // Remembered so that the same observer instance is added and later removed; onStop flushes
    // impressions when the screen goes to the background, without waiting for disposal.
    val lifecycleObserver = remember {
        object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                trackImpressions()
            }
        }
    }

    // Keyed on a constant, so the observer is registered once per composition entry; onDispose
    // notifies the view model, detaches the observer and flushes whatever impressions are left.
    DisposableEffect(true) {
        val lifecycle = lifecycleOwner.lifecycle
        lifecycle.addObserver(lifecycleObserver)
        onDispose {
            viewModel.onScreenClosed()
            lifecycle.removeObserver(lifecycleObserver)
            trackImpressions()
        }
    }

    // skipHalfExpanded makes the sheet move straight between hidden and fully expanded.
    val bottomSheetState =  rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        animationSpec = bottomSheetAnimationSpec,
        skipHalfExpanded = true,
    )
    // The product whose quick-add sheet is open; it stays null until the first add-to-cart click
    // that needs a choice, and the sheet content falls back to defaults while it is null.
    val clickedProductData = remember { mutableStateOf<ProductData?>(null) }
    // Flipped on every sheet opening and passed down as forceRecomposeFlag, so the sheet receives
    // a changed value even when the same product is chosen twice in a row.
    val forceQuickAddToCartRecomposeFlag = remember { mutableStateOf(false) }
    // Grid index of the product in the sheet, stored because the sheet's confirm callback carries
    // no index.
    val position = remember { mutableStateOf(0) }

    val coroutineScope = rememberCoroutineScope()

    SearchResultsScreen(
        navController = navController,
        displayLoading = viewModel.displayLoading.value,
        searchQuery = viewModel.searchQuery,
        productList = viewModel.products.value,
        saleList = viewModel.sales.value,
        numAppliedFilters = viewModel.getNumAppliedFilters(),
        pagerState = pagerState,
        shouldScrollToTop = viewModel.shouldScrollToTop.value,
        sheetState = bottomSheetState,
        clickedProductData = clickedProductData.value,
        forceQuickAddToCartRecomposeFlag = forceQuickAddToCartRecomposeFlag.value,
        onProductClick = { product, index ->
            viewModel.onProductClick(context, product)
            analyticsTracker.trackSelectItem(
                product.toProductNM().toATItem(position = index),
                userInteractor.userId,
                null,
                AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
            )
        },
        onItemViewed = { product, index ->
            viewedItems.add(product.toProductNM().toATItem(position = index))
        },
        onAddToCartClick = { product, index ->
            // Products with a single size and a default quantity of one are added directly
            val isSingleChoice = product.isUniqueSize && product.defaultQty == 1
            if (product.businessUnit == SaleType.PRODUCT && !isSingleChoice) {
                // Example: a PRODUCT with a unique size but defaultQty 2 is not a single choice,
                // so it lands here; any other business unit always takes the direct path below.
                clickedProductData.value = product
                // Toggling rather than setting true guarantees the value differs from the previous
                // opening.
                forceQuickAddToCartRecomposeFlag.value = !forceQuickAddToCartRecomposeFlag.value
                // show is a suspending animation, so it runs in the composition's coroutine scope
                // instead of the click handler.
                coroutineScope.launch {
                    bottomSheetState.show()
                }
                position.value = index
            } else {
                // No choice is needed, so the view model adds the product at once with its grid
                // index.
                viewModel.onAddToCartClick(context, product, index)
            }
        },
        onQuickAddToCartConfirmed = { product, variantId, qty ->
            viewModel.addToCart(product, variantId, qty, position.value)
        },
        onSaleClick = { sale, index ->
            viewModel.onSaleClick(context, sale)
            analyticsTracker.trackSelectCategory(
                userInteractor.userId,
                null,
                "${sale.id}",
                sale.title,
                emptyArray(),
                index,
                "",
                AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
            )
        },
        onResetFiltersClick = viewModel::resetFilters,
        onShareClick = {
            val shareIntent = Intent().apply {
                this.action = Intent.ACTION_SEND
                this.type = "text/plain"
                // The argument is true while the products page is shown and false on the deals
                // page; the same value is recomputed for the share event below.
                this.putExtra(Intent.EXTRA_TEXT, viewModel.shareUrl(pagerState.currentPage == 0))
            }
            context.startActivity(Intent.createChooser(shareIntent, null))
            analyticsTracker.trackShare(
                userInteractor.userId,
                AnalyticsConstants.ShareContentType.SEARCH,
                viewModel.shareUrl(pagerState.currentPage == 0),
                AnalyticsConstants.getLoginType(userInteractor.loginType),
                null,
                AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
            )
        },
        onSearchClick = {
            navController.navigate("newSearch")
        },
        onBackClick = onBackClick
    )

    // The dialog is shown while the view model holds a message; both the button and an outside
    // dismissal call onErrorPopupDismissed.
    viewModel.genericErrorMessage.value?.let { message ->
        EventDialog(
            title = stringResource(id = R.string.form_error_title),
            message = message.asString(),
            positiveButtonTitle = stringResource(id = R.string.ok_button_label),
            onPositiveButtonClick = viewModel::onErrorPopupDismissed,
            onDismissRequest = viewModel::onErrorPopupDismissed
        )
    }
}

/**
 * Lays out the results from the values and callbacks it receives, keeping only the scroll, focus
 * and coroutine state needed for layout.
 */
@Composable
private fun SearchResultsScreen(
    navController: NavHostController,
    displayLoading: Boolean,
    searchQuery: String,
    productList: List<ProductData>,
    saleList: List<SaleData>,
    numAppliedFilters: Int,
    pagerState: PagerState,
    shouldScrollToTop: Boolean,
    sheetState: ModalBottomSheetState,
    clickedProductData: ProductData?,
    forceQuickAddToCartRecomposeFlag: Boolean,
    onProductClick: (ProductData, Int) -> Unit,
    onItemViewed: (ProductData, Int) -> Unit,
    onAddToCartClick: (ProductData, Int) -> Unit,
    onQuickAddToCartConfirmed: (ProductData, Long, Int) -> Unit,
    onSaleClick: (SaleData, Int) -> Unit,
    onResetFiltersClick: () -> Unit,
    onShareClick: () -> Unit,
    onSearchClick: () -> Unit,
    onBackClick: () -> Unit
) {

    // Handed to the app bar, which is shown as not editable; tapping search there goes through
    // onSearchClick.
    val requester = remember { FocusRequester() }
    val coroutineScope = rememberCoroutineScope()

    // The sheet content is built from clickedProductData with fallbacks of id 0, no variants and
    // quantity 1 when nothing is selected; a confirmed choice without a variant passes variant id
    // 0L, and every confirm or dismiss hides the sheet afterwards.
    AppThemeWithBottomSheet(
        displayProgressBar = displayLoading,
        sheetState = sheetState,
        sheetContent = {
            QuickAddToCartSheet(
                id = clickedProductData?.id ?: 0,
                variants = clickedProductData?.variants ?: emptyList(),
                defaultQuantity = clickedProductData?.defaultQty ?: 1,
                priceTierCalculator = clickedProductData?.priceTierCalculator,
                showQtyPickerOnly = clickedProductData?.shouldShowQtyPickerDirectly == true,
                onDismiss = { coroutineScope.launch { sheetState.hide() } },
                onAddToCart = { variant, qty ->
                    onQuickAddToCartConfirmed(clickedProductData!!, variant?.id ?: 0L, qty)
                    coroutineScope.launch { sheetState.hide() }
                },
                forceRecomposeFlag = forceQuickAddToCartRecomposeFlag
            )
        }
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The query is shown in a fresh TextFieldValue on each recomposition because the field
            // is read-only.
            SearchResultsAppBar(
                textFieldValue = TextFieldValue(searchQuery),
                onBackClick = onBackClick,
                isEditable = false,
                onSearchClick = onSearchClick,
                focusRequester = requester
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(
                        start = 20.dp,
                        bottom = Dimens.defaultPadding,
                        top = 13.dp,
                        end = 0.dp
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = buildAnnotatedString {
                        // A localized label, a space, then the query in bold.
                        append(stringResource(id = R.string.result_for_txt) + " ")
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(searchQuery)
                        }
                    },
                    fontSize = 16.sp
                )
                IconButton(
                    onClick = onShareClick
                ) {
                    Icon(
                        contentDescription = "Share",
                        painter = painterResource(id = R.drawable.ic_share),
                        modifier = Modifier.fillMaxSize(),
                        tint = MaterialTheme.colors.primary
                    )
                }
            }

            // Both grid states are remembered at column level, outside the pager pages, so each
            // grid keeps its scroll position when the pages change; saleListState is shared by the
            // products page content and the deals grid.
            val gridState  = rememberLazyGridState()
            val saleListState  = rememberLazyGridState()
            val scope = rememberCoroutineScope()

            // Keyed on shouldScrollToTop, so it reruns only when the flag changes and jumps the
            // products grid to its first item when the flag is true; the deals grid is not moved.
            LaunchedEffect(shouldScrollToTop) {
                if (shouldScrollToTop) {
                    gridState.scrollToItem(0)
                }
            }

            // Each tab title shows its list size; for example, 12 products give the products label
            // followed by (12).
            ProductsDealsTab(
                pagerState = pagerState,
                productTitle = "${stringResource(id = R.string.search_product_title)} (${productList.size})",
                dealTitle = "${stringResource(id = R.string.search_deal_title)} (${saleList.size})",
                onTabOptionClick = { tabIndex ->
                    scope.launch {
                        // Tapping a tab animates to it; the pager and the tabs share pagerState,
                        // so swiping also updates the selected tab.
                        pagerState.animateScrollToPage(tabIndex)
                    }
                }
            )

            // weight(1f) gives the pager all the column height left below the header and tabs.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.Top,
            ) { page ->
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier.fillMaxSize()
                ) {
                    when (page) {
                        // The products page with its filter button, scroll-to-top and reset
                        // prompt for an empty filtered result.
                        0 -> SearchResultsPageContent(
                            columnScope = this@Column,
                            page = page,
                            productList = productList,
                            numAppliedFilters = numAppliedFilters,
                            onResetFiltersClick = onResetFiltersClick,
                            lazyGridState = gridState,
                            onItemViewed = onItemViewed,
                            onAddToCartClick = onAddToCartClick,
                            onProductClick = onProductClick,
                            coroutineScope = scope,
                            navController = navController,
                            lazySalesGridState = saleListState,
                            saleList = saleList,
                            onSaleClick = onSaleClick
                        )

                        // Deals page with three cases: an empty list while filters are applied
                        // offers a filter reset, an empty list without filters shows the no-deals
                        // message, and any deals are shown in the adaptive grid.
                        1 -> {
                            // Example: with 2 applied filters and no deals, the reset prompt
                            // appears instead of the plain empty message.
                            if (saleList.isEmpty() && numAppliedFilters > 0) {
                                NoAppliedFiltersDeals(
                                    modifier = Modifier.fillMaxSize(),
                                    onResetFiltersClick = onResetFiltersClick
                                )
                            } else if (saleList.isEmpty()) {
                                NoRelatedDeals()
                            } else {
                                AdaptiveSalesGrid(
                                    itemList = saleList,
                                    gridState = saleListState,
                                    goToSaleDetails = onSaleClick,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
