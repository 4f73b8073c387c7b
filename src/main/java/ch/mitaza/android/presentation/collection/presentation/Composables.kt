/*
 * Renders a collection screen in Jetpack Compose: an app bar above a grid of product cards with a
 * fixed number of columns, plus scroll-to-top and filter buttons and an optional age-confirmation
 * dialog. DisplayCollections owns a single remembered LazyGridState that the grid, its scrollbar,
 * the scroll-to-top logic, the filter button and the grid items all share. Each card
 * (CollectionItemView) shows an image pager, brand, title and price, then chooses one of two
 * bottom rows: tier prices with a cart button, or a free-shipping message with a cart button. Card
 * clicks and cart clicks pass the item and its grid position back to the caller, and the caller
 * owns all screen state.
 */
package ch.mitaza.android.presentation.collection.presentation

import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.R
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.networking.models.cart.CartNM
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.collection.presentation.data.CollectionItem
import ch.mitaza.android.presentation.collection.presentation.data.ProductData
import ch.mitaza.android.search.domain.RecentlyViewedItem
import ch.mitaza.android.search.presentation.results.NewPagerIndicator
import ch.mitaza.android.ui.common.FloatingFilterButton
import ch.mitaza.android.ui.common.FreeShippingCheckMessageSmall
import ch.mitaza.android.ui.composables.AddToCartIconButton
import ch.mitaza.android.ui.composables.AgeConfirmationDialog
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.DefaultAppBar
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.ui.composables.NoFilteredResults
import ch.mitaza.android.ui.composables.RecentlyViewedLabel
import ch.mitaza.android.ui.composables.ScrollToTopButtonVisibility
import ch.mitaza.android.ui.composables.AppTheme
import ch.mitaza.android.ui.composables.isAvailable
import ch.mitaza.android.ui.composables.maxScrollFlingBehavior
import ch.mitaza.android.ui.composables.simpleVerticalScrollbar
import ch.mitaza.android.util.debugPlaceholder

import coil.compose.AsyncImage

import kotlinx.coroutines.launch

/**
 * Shows the discounted price and the full price side by side; with a null item, or with neither
 * price set, it renders an empty Row.
 */
@Composable
fun CollectionItemPrice(
    modifier: Modifier = Modifier,
    item: CollectionItem?
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        // alignByBaseline lines up the 18 sp discounted text with the 14 sp struck-through full
        // text on their baselines, not their bottoms. The 6 dp end padding exists only when a
        // discounted price is shown.
        item?.discountedPrice?.let {
            DiscountedCollectionPrice(
                price = it,
                modifier = Modifier
                    .alignByBaseline()
                    .padding(end = 6.dp)
            )
        }
        item?.fullPrice?.let {
            FullCollectionPrice(
                price = it,
                modifier = Modifier.alignByBaseline()
            )
        }
    }
}

/**
 * Builds one grid card. A null item still renders a card with an empty brand line and nothing
 * else, and taps on it are ignored. qty falls back to 0 in the cart buttons, and position is
 * passed back unchanged in both callbacks.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CollectionItemView(
    item: CollectionItem?,
    qty: Int?,
    isRecentlyViewed: Boolean,
    position: Int,
    onAddToCartClick: (CollectionItem, Int) -> Unit,
    onCollectionClick: (CollectionItem, Int) -> Unit
) {
    // False for a null item or a null product, so the price block is skipped in those cases.
    val isProduct = item?.product?.type == SaleType.PRODUCT
    // 0 when the item or its image list is null; the pager state and the indicator both read this
    // count.
    val pageCount = item?.imageUrls?.size ?: 0
    val itemSpacing = 5.dp

    Box(
        modifier = Modifier
            .padding(itemSpacing)
            .clickable { item?.also { onCollectionClick(item, position) } },
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                // pageCount is supplied as a lambda, so the pager reads the count computed on this
                // composition. With zero images no pages exist and no pager is drawn.
                val pagerState = rememberPagerState(pageCount = { pageCount })

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    Box(contentAlignment = Alignment.TopStart) {
                        item?.imageUrls?.also {
                            // beyondViewportPageCount = 1 also composes the page next to the
                            // visible one, so the next image starts loading before the user swipes
                            // to it. A frictionMultiplier of 100 makes a fling decay very quickly,
                            // so a swipe settles after about one page.
                            HorizontalPager(
                                state = pagerState,
                                modifier = Modifier.padding(
                                    start = Dimens.smallPadding,
                                    top = Dimens.smallPadding,
                                    end = Dimens.smallPadding
                                ),
                                beyondViewportPageCount = 1,
                                flingBehavior = PagerDefaults.flingBehavior(
                                    state = pagerState,
                                    decayAnimationSpec = exponentialDecay(frictionMultiplier = 100f)
                                )
                            ) { page ->
                                AsyncImage(
                                    model = it[page],
                                    contentDescription = "product image",
                                    modifier = Modifier.height(180.dp),
                                    placeholder = debugPlaceholder(R.drawable.dummy_product_image),
                                    contentScale = ContentScale.Fit
                                )
                            }
                        }

                        // The label text comes from availabilityLabel and sits at the top-right
                        // corner, 10 dp below the image top. It appears only when isAvailable is
                        // true and the label is non-null.
                        if (item?.isAvailable == true) {
                            item.availabilityLabel?.apply {
                                CollectionSoldOutLabel(
                                    text = this,
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .padding(top = 10.dp)
                                )
                            }
                        }
                    }

                    // Example: three images give three dots, with the current one red. One image
                    // or none gives no indicator, and a 5 dp spacer takes its place.
                    if (pageCount > 1) {
                        NewPagerIndicator(
                            pagerState = pagerState,
                            pageCount = pageCount,
                            modifier = Modifier.padding(horizontal = 10.dp),
                            activeColor = Colors.red1,
                            inactiveColor = Colors.grey6,
                            indicatorWidth = itemSpacing,
                            spacing = 4.dp
                        )
                    } else {
                        Spacer(modifier = Modifier.height(itemSpacing))
                    }
                }

                // Aligned to the bottom-left of the image Box, 42 dp above its bottom edge, so it
                // sits over the lower part of the image area.
                if (isRecentlyViewed) {
                    RecentlyViewedLabel(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(start = 3.dp, bottom = 42.dp)
                    )
                }
            }

            Text(
                text = item?.brand ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, top = Dimens.smallPadding, end = 10.dp),
                style = TextStyle(
                    color = Colors.textGrey3,
                    fontWeight = FontWeight.Light,
                    fontSize = 12.sp
                ),
                maxLines = 1
            )

            item?.title?.also {
                Text(
                    text = it,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 10.dp, top = Dimens.smallPadding, end = 10.dp),
                    style = TextStyle(
                        color = Colors.textGrey3,
                        fontWeight = FontWeight.Normal,
                        fontSize = 13.sp
                    ),
                    maxLines = 2,
                    minLines = 2
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            // True only when there is no free-shipping message and addToCartState is present and
            // passes isAvailable(). A null item gives false.
            val canAddToCart = item?.freeShippingMessage == null
                    && item?.addToCartState?.let { it.isAvailable() } == true

            if (item != null) {
                if (isProduct) {
                    CollectionItemPrice(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 10.dp, end = 16.dp, bottom = 5.dp),
                        item = item
                    )

                    // For a product, either the tier-prices row with the cart button is shown, or
                    // only the tier message text is shown. In the second case the cart button
                    // comes from the free-shipping row below.
                    if (canAddToCart) {
                        TierPricesAndCartBtn(item, onAddToCartClick, qty, position)
                    } else {
                        Text(
                            text = item.priceTierMessage?.asString() ?: "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 10.dp, end = 16.dp, bottom = 5.dp)
                                .offset(y = -2.dp),
                            style = TextStyle(
                                color = Colors.textGrey8,
                                fontSize = 12.sp
                            )
                        )
                    }
                }

                // Also runs for items that are not products. So whenever canAddToCart is false,
                // every non-null item gets the free-shipping row and its cart button. For a
                // product, this row appears under the tier message text.
                if (!canAddToCart) {
                    FreeShippingAndCartBtn(item, onAddToCartClick, qty, position)
                }
            }
        }

        // A 20% grey overlay the size of the whole card, drawn on top of it. It appears only when
        // isAvailable is exactly false, so a null item gets no overlay.
        if (item?.isAvailable == false) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.Gray.copy(alpha = 0.2f))
            )
        }
    }
}

/**
 * A small text tag on a grey1 background, with default horizontal padding and small vertical
 * padding.
 */
@Composable
fun CollectionSoldOutLabel(
    text: String,
    modifier: Modifier = Modifier
) {
    Text(
        modifier = modifier
            .background(Colors.grey1)
            .padding(
                horizontal = Dimens.defaultPadding,
                vertical = Dimens.smallPadding
            ),
        text = text,
        style = TextStyle(
            color = Colors.textGrey3,
            fontSize = 12.sp
        )
    )
}

/**
 * The current sale price, in the pricing_font_color resource at 18 sp medium weight.
 */
@Composable
fun DiscountedCollectionPrice(
    price: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = price,
        modifier = modifier,
        color = colorResource(id = R.color.pricing_font_color),
        style = TextStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
    )
}

/**
 * Entry composable for the screen. It only renders what it is given and reports user actions
 * through the callbacks. The caller controls scrolling to the top by changing scrollToTop, and
 * controls the dialog and the filter count through their parameters.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DisplayCollections(
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    spanCount: Int,
    loadingDialogIsVisible: Boolean,
    cartNM: CartNM?,
    productDataList: List<ProductData>,
    appBarDisplayedProducts: Int,
    recentlyViewedList: List<RecentlyViewedItem>,
    displayDataTitle: String?,
    scrollToTop: Boolean,
    onCollectionClick: (item: CollectionItem?, position: Int) -> Unit,
    onAddToCartClick: (item: CollectionItem?, position: Int) -> Unit,
    onBackIconClick: () -> Unit,
    onShareIconClick: () -> Unit,
    onFilterClick: () -> Unit,
    onResetFiltersClick: () -> Unit,
    numOfAppliedFilters: Int,
    showAgeConfirmationDialog: Boolean,
    onCloseDialogClick: () -> Unit,
    onConfirmDialogClick: () -> Unit,
    onItemViewed: (ProductData, Int) -> Unit,
    onSaleInformationClick: () -> Unit
) {
    AppTheme(loadingDialogIsVisible, showAgeConfirmationDialog) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DefaultAppBar(
                referenceDataInteractor = referenceDataInteractor,
                notificationCenterInteractor = notificationCenterInteractor,
                displayDataTitle = displayDataTitle,
                numberOfItems = appBarDisplayedProducts.toString(),
                onBackIconClick = onBackIconClick,
                onShareIconClick = onShareIconClick
            )

            // The single scroll state for the screen. Because it is remembered, the scroll
            // position survives recomposition, and every consumer below sees the same position.
            val state: LazyGridState = rememberLazyGridState()
            // Click handlers cannot suspend, so the animated scroll runs in this scope. The scope
            // is tied to this composable and is cancelled when the composable leaves composition.
            val coroutineScope = rememberCoroutineScope()

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                // Keyed on the flag, so the effect runs again only when scrollToTop changes. A
                // change from false to true jumps to the first item without animation. A change
                // back to false does nothing, and a flag that stays true does not scroll again.
                LaunchedEffect(scrollToTop) {
                    if (scrollToTop) {
                        state.scrollToItem(0)
                    }
                }

                // The empty-filter screen replaces the grid only when at least one filter is
                // applied and no entry is of type REGULAR. An empty list counts as none, so
                // filters with zero results show it. Without filters, the grid is shown even when
                // empty.
                if (numOfAppliedFilters > 0
                    && productDataList.none { it.type == ProductData.Type.REGULAR }
                ) {
                    NoFilteredResults(
                        modifier = Modifier.fillMaxSize(),
                        onResetFiltersClick = onResetFiltersClick
                    )
                } else {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(spanCount),
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 3.dp)
                            .simpleVerticalScrollbar(
                                state = state,
                                spanCount = spanCount,
                                width = 40.dp
                            ),
                        state = state,
                        flingBehavior = maxScrollFlingBehavior(),
                    ) {
                        // The grid content receives the shared state and the nullable-item
                        // callbacks. The cart data and the recently viewed list are passed along
                        // unchanged.
                        displayCollectionsItems(
                            data = productDataList,
                            onSaleInformationClick = onSaleInformationClick,
                            state = state,
                            recentlyViewedList = recentlyViewedList,
                            onAddToCartClick = onAddToCartClick,
                            onCollectionClick = onCollectionClick,
                            onItemViewed = onItemViewed,
                            cartNM = cartNM
                        )
                    }
                }

                // Example: with spanCount 2, the button shows once the first visible index reaches
                // 3, that is, after more than one full row has scrolled away. derivedStateOf
                // triggers recomposition only when the Boolean flips, not on every scroll pixel.
                // Keying remember on spanCount rebuilds the check when the column count changes.
                val isScrolling by remember(spanCount) {
                    derivedStateOf { state.firstVisibleItemIndex > spanCount }
                }

                ScrollToTopButtonVisibility(
                    Modifier,
                    onScrollToTopClick = { coroutineScope.launch { state.animateScrollToItem(0) } },
                    isScrolling = isScrolling
                )

                // Gets the grid state along with the count of applied filters. It is pinned to the
                // bottom-right, above the grid.
                FloatingFilterButton(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 17.5.dp, bottom = 15.dp),
                    selectedFiltersCount = numOfAppliedFilters,
                    lazyGridState = state,
                    onClick = onFilterClick
                )
            }

            // Placed after the grid Box in the Column and shown only while the flag is true. The
            // caller must clear the flag from the close or confirm callback to dismiss it.
            if (showAgeConfirmationDialog) {
                AgeConfirmationDialog(
                    onCloseDialogClick = onCloseDialogClick,
                    onConfirmDialogClick = onConfirmDialogClick
                )
            }
        }
    }
}

/**
 * A closed sale shows a plain red notice and nothing else. Any other case, including a null
 * headerData, shows a clickable "more information" text with an info icon.
 */
@Composable
fun DisplaySaleInformationTitle(data: ProductData, onSaleInformationClick: () -> Unit) {
    if (data.headerData?.isSaleClosed == true) {
        Text(
            modifier = Modifier.padding(
                start = 20.dp,
                end = 4.dp,
                top = 20.dp,
                bottom = 10.dp
            ),
            text = stringResource(id = R.string.add_to_cart_button_sale_closed),
            color = Colors.red5,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal
        )
    } else {
        // Only this Row is clickable, so the padded text-and-icon area is the whole tap target for
        // onSaleInformationClick.
        Row(
            modifier = Modifier
                .padding(start = 20.dp, top = 20.dp, bottom = 10.dp)
                .clickable { onSaleInformationClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.padding(end = 4.dp),
                text = stringResource(id = R.string.sale_more_information_btn_title),
                color = Colors.filterChipBackground,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
            Icon(
                painter = painterResource(id = R.drawable.info_1),
                contentDescription = "icon",
                modifier = Modifier.size(16.dp),
                tint = Colors.filterChipBackground
            )
        }
    }
}

/**
 * Bottom row used when a card cannot take the tier-prices path. The free-shipping message or a
 * spacer takes the remaining width, and the cart button stays at the end.
 */
@Composable
private fun FreeShippingAndCartBtn(
    item: CollectionItem,
    onAddToCartClick: (CollectionItem, Int) -> Unit,
    qty: Int?,
    position: Int
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, end = 16.dp, bottom = 5.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        // The Elvis branch runs only when freeShippingMessage is null, because the run block
        // returns Unit and never null. The weighted Spacer then keeps the button pushed to the
        // right edge.
        item.freeShippingMessage?.run {
            FreeShippingCheckMessageSmall(
                modifier = Modifier
                    .weight(1f)
                    .padding(bottom = 2.dp),
                text = this
            )
        } ?: run {
            Spacer(modifier = Modifier.weight(1f))
        }

        // The click passes the same item and position that the card was built with, and a null qty
        // is shown as 0.
        AddToCartIconButton(
            modifier = Modifier.padding(bottom = 1.dp),
            btnState = item.addToCartState,
            qty = qty ?: 0
        ) { onAddToCartClick(item, position) }
    }
}

/**
 * The original price, light grey at 14 sp with a line through it. It is paired with the discounted
 * price in CollectionItemPrice.
 */
@Composable
fun FullCollectionPrice(
    price: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = price,
        modifier = modifier,
        style = TextStyle(
            color = Colors.textGrey7,
            fontSize = 14.sp,
            fontWeight = FontWeight.Light,
            textDecoration = TextDecoration.LineThrough
        )
    )
}

/**
 * Bottom row for products that can be added to the cart. The tier message, when present, fills the
 * width on the left, and the cart button sits at the end.
 */
@Composable
private fun TierPricesAndCartBtn(
    item: CollectionItem,
    onAddToCartClick: (CollectionItem, Int) -> Unit,
    qty: Int?,
    position: Int
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, end = 16.dp, bottom = 5.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        // Falls back to the Spacer when there is no priceTierMessage or when asString() returns
        // null. The Text branch returns Unit, so it never triggers the fallback.
        item.priceTierMessage?.asString()?.run {
            Text(
                text = this,
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = Colors.textGrey8,
                    fontSize = 12.sp
                )
            )
        } ?: run {
            Spacer(modifier = Modifier.weight(1f))
        }

        // Same button setup as in the free-shipping row: the state comes from addToCartState, a
        // null qty is shown as 0, and the click passes the item and position back.
        AddToCartIconButton(
            modifier = Modifier.padding(bottom = 1.dp),
            btnState = item.addToCartState,
            qty = qty ?: 0
        ) { onAddToCartClick(item, position) }
    }
}
