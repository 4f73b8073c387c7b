/*
 * Builds the shopping cart screen. The public entry point wraps everything in a themed layout with
 * a modal bottom sheet that holds a quantity picker, shows the app bar, and then shows the filled
 * cart, the empty-cart view, or nothing while data is null, plus an error dialog when a
 * translation is present. Tapping a quantity in a category row stores that item and its position
 * in remembered state and opens the sheet. Picking a quantity sends the item, the new quantity and
 * the position to the listener and hides the sheet. The private overload lays out a countdown, a
 * grid of category, gift and details rows, a summary and a checkout button.
 */
package ch.mitaza.android.presentation.cart.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.networking.ErrorTranslation
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.cart.data.CartCategoryItem
import ch.mitaza.android.presentation.cart.data.CartDetailsItem
import ch.mitaza.android.presentation.cart.data.CartDisplayData
import ch.mitaza.android.presentation.cart.data.CartGiftEarnedItem
import ch.mitaza.android.presentation.cart.data.CartItem
import ch.mitaza.android.presentation.cart.data.OnCartItemListener
import ch.mitaza.android.ui.composables.AppThemeWithBottomSheet
import ch.mitaza.android.ui.composables.CartAppBar
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.ui.composables.InfoDialog
import ch.mitaza.android.ui.composables.QuantityPicker
import ch.mitaza.android.ui.composables.bottomSheetAnimationSpec
import kotlinx.coroutines.launch

/**
 * All cart content, loading and error state come in as parameters. Only the item being edited, its
 * position and the sheet state are kept here.
 */
@Composable
fun CartScreen(
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    showLoading: Boolean,
    data: CartDisplayData?,
    spanCount: Int,
    onCartItemListener: OnCartItemListener,
    onSaveOnShippingClick: () -> Unit,
    onGoToCheckout: () -> Unit,
    onContinueShopping: () -> Unit,
    onBackIconClick: () -> Unit,
    translation: ErrorTranslation?,
    onErrorDismissed: () -> Unit
) {
    // Stays null until the first quantity tap. While null, the picker falls back to a maximum of
    // 10 and a selection of 1, and choosing an option only hides the sheet.
    var cartItemToChangeQty: CartItem? by remember { mutableStateOf(null) }
    // Because skipHalfExpanded is set, the sheet moves straight between hidden and fully expanded.
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        animationSpec = bottomSheetAnimationSpec,
        skipHalfExpanded = true
    )
    // show and hide on the sheet state are suspending calls, so click callbacks launch them in
    // this composition-bound scope.
    val scope = rememberCoroutineScope()
    // Holds the position the child reports with the tapped item. It is passed back unchanged as
    // the third argument of onChangeQuantity.
    val position = remember {
        mutableStateOf(0)
    }
    // The picker gets isShown from the sheet's own visibility, so it tracks the open and animating
    // states rather than a separate flag.
    AppThemeWithBottomSheet(
        displayProgressBar = showLoading,
        sheetState = bottomSheetState,
        sheetContent =
        {
            QuantityPicker(
                maxQuantity = cartItemToChangeQty?.maxQuantity ?: 10,
                selectedQuantity = cartItemToChangeQty?.quantity ?: 1,
                priceTierCalculator = cartItemToChangeQty?.priceTierCalculator,
                onOptionSelected = { newQty ->
                    cartItemToChangeQty?.let { cartItem ->
                        onCartItemListener.onChangeQuantity(cartItem, newQty, position.value)
                    }
                    scope.launch { bottomSheetState.hide() }
                },
                onDismiss = {
                    scope.launch { bottomSheetState.hide() }
                },
                isShown = bottomSheetState.isVisible
            )
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CartAppBar(
                referenceDataInteractor = referenceDataInteractor,
                notificationCenterInteractor = notificationCenterInteractor,
                onBackIconClick = onBackIconClick
            )
            // When data is null, only the app bar and any error dialog are drawn, with no cart or
            // empty view.
            if (data != null) {
                // total is also passed to the summary as the item count. Any value of zero or
                // below shows the empty cart instead.
                if (data.total > 0) {
                    // The named argument onChangeQuantity matches only the private overload, so
                    // this call resolves to it rather than to the enclosing function. The lambda
                    // saves the item and position before opening the sheet, so the picker reads
                    // the new item.
                    CartScreen(
                        data = data,
                        spanCount = spanCount,
                        onSaveOnShippingClick = onSaveOnShippingClick,
                        onGoToCheckout = onGoToCheckout,
                        onCartItemListener = onCartItemListener,
                        onChangeQuantity = { cartItem, pos ->
                            cartItemToChangeQty = cartItem
                            position.value = pos
                            scope.launch { bottomSheetState.show() }
                        }
                    )
                } else {
                    EmptyCartScreen(
                        onContinueShopping = onContinueShopping
                    )
                }
            }

            // The dialog appears whenever translation is non-null. It stays until the caller
            // clears translation in response to onErrorDismissed.
            translation?.let { errorTranslation ->
                InfoDialog(
                    title = errorTranslation.title,
                    message = errorTranslation.message,
                    btnLabel = errorTranslation.buttonText,
                    onOkClick = onErrorDismissed
                )
            }
        }
    }
}

/**
 * A cropped full-size background image fills the box, and the texts and button are stacked over
 * it.
 */
@Composable
fun EmptyCartScreen(
    onContinueShopping: () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Image(
            painter = painterResource(id = R.drawable.empty_cart_background),
            contentDescription = "background",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The weighted spacer takes the leftover height, pushing the title, subtitle and
            // button toward the bottom.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(R.string.cart_empty_view_title),
                modifier = Modifier.padding(horizontal = Dimens.doublePadding),
                color = Colors.textGreyDefault,
                fontSize = 26.sp,
                fontWeight = FontWeight.Bold
            )

            Text(
                text = stringResource(R.string.cart_empty_view_subtitle),
                modifier = Modifier.padding(
                    start = Dimens.doublePadding,
                    top = Dimens.doublePadding,
                    end = Dimens.doublePadding,
                    bottom = 50.dp
                ),
                color = Colors.textGreyDefault,
                fontSize = 16.sp,
            )

            // The label is uppercased here in code rather than in the string resource.
            CartButton(
                stringResource(R.string.cart_go_back_to_shopping_button_label).uppercase(),
                onContinueShopping
            )
        }
    }
}

@Composable
fun UnavailableItemsErrorLabel(modifier: Modifier = Modifier) {
    val text = stringResource(id = R.string.cart_error_items_are_no_longer_available)
    // The resource must contain "!" before its first line break so the three substrings follow in
    // order. For example, "Sorry! Some items\nRemove them" yields bold "Sorry!", plain " Some
    // items\n" and bold "Remove them".
    val exclamation = text.indexOf("!")
    val lineBreak = text.indexOf("\n")

    // Bold up to the first "!" and everything after the first line break
    val boldText = buildAnnotatedString {
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(text.substring(0, exclamation + 1))
        }
        // The line break itself falls in the plain middle span.
        append(text.substring(exclamation + 1, lineBreak + 1))
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(text.substring(lineBreak + 1))
        }
    }

    // The background goes onto the caller's modifier, so the caller decides size and placement.
    Column(
        modifier = modifier.background(Colors.yellow2),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = boldText,
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
            color = Colors.black2,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * This is a private overload with the same name as the public screen. It draws the non-empty cart
 * and passes quantity taps up through onChangeQuantity.
 */
@Composable
private fun CartScreen(
    data: CartDisplayData,
    spanCount: Int,
    onSaveOnShippingClick: () -> Unit,
    onGoToCheckout: () -> Unit,
    onCartItemListener: OnCartItemListener,
    onChangeQuantity: (CartItem, Int) -> Unit
) {
    Column(
        modifier = Modifier
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The countdown sits outside the grid, so it stays in place while the list scrolls.
        CartCountDown(timeRemaining = data.remainingTimeInMillis)
        // weight(1f) gives the grid all the height left between the countdown and the summary and
        // button pinned below it.
        LazyVerticalGrid(
            columns = GridCells.Fixed(spanCount),
            modifier = Modifier.weight(1f)
        ) {
            // When present, the warning banner comes before every cart row and spans the full grid
            // width.
            if (data.hasUnavailableStock) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    UnavailableItemsErrorLabel()
                }
            }
            // Each category row takes one column, so with a spanCount of 2 two categories share a
            // line. Every other item type takes a whole line.
            itemsIndexed(
                data.cartListItems,
                span = { _, item ->
                    when (item) {
                        is CartCategoryItem -> GridItemSpan(1)
                        else -> GridItemSpan(maxLineSpan)
                    }
                }
            ) { _, item ->
                when (item) {
                    is CartCategoryItem -> {
                        // onChangeQuantity is passed down to the category so its quantity control
                        // can open the outer bottom sheet.
                        CartCategory(item, onCartItemListener, onChangeQuantity)
                    }

                    is CartGiftEarnedItem -> {
                        CartGiftEarned(
                            label = item.giftTexts.label,
                            value = item.giftTexts.value,
                            subLabel = item.giftTexts.subLabel
                        )
                    }

                    is CartDetailsItem -> {
                        CartDetails(
                            freeShippingTitle = item.freeShippingTitle,
                            freeShippingSubtitle = item.freeShippingSubtitle,
                            data = item.detailsData,
                            showAutomatedDiscountMessage = item.showAutomatedDiscountMessage,
                            onSaveOnShippingClick = onSaveOnShippingClick
                        )
                    }
                }
            }
        }
        // The summary and checkout button come after the weighted grid, so they stay visible at
        // the bottom.
        CartSummary(
            numTotalItems = data.total,
            priceFull = data.totalPriceFull,
            priceDiscounted = data.totalPriceDiscounted
        )
        CartButton(
            stringResource(R.string.cart_go_to_checkout_button_label).uppercase(),
            onClick = onGoToCheckout
        )
    }
}
