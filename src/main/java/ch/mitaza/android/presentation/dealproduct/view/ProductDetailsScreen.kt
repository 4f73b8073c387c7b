/*
 * Renders a product detail page in Compose, made of a stateful public entry point and a private
 * overload that lays out the body. The public function reports analytics, owns the modal bottom
 * sheet and decides which picker it shows. It passes show-sheet lambdas down to the private
 * overload, so taps in the body flip a shared `sheetToDisplay` value and then open the sheet. User
 * choices go back out through the callbacks, and the caller supplies the new `quantity`,
 * `imageSelection` and `displayData` on recomposition.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.analyticsTracker.toATItem
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.customviews.isSoldOutOrSaleClosed
import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion
import ch.mitaza.android.presentation.dealproduct.data.PriceTierCell
import ch.mitaza.android.presentation.dealproduct.data.ProductScreenDD
import ch.mitaza.android.ui.composables.AgeConfirmationDialog
import ch.mitaza.android.ui.composables.AppThemeWithBottomSheet
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.DefaultAppBar
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.ui.composables.InfoDialog
import ch.mitaza.android.ui.composables.QuantityPicker
import ch.mitaza.android.ui.composables.bottomSheetAnimationSpec
import ch.mitaza.android.util.RepeatOnLifecycleEffect
import ch.mitaza.android.util.Source
import ch.mitaza.android.util.StringUtils

import kotlinx.coroutines.launch

/**
 * Draws nothing until `displayData` is non-null. After that, every piece of UI state except the
 * sheet selection and sheet visibility comes from the parameters, and every user action leaves
 * through a callback.
 */
@Composable
fun ProductDetailsScreen(
    scrollState: ScrollState,
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    analyticsTracker: AnalyticsTracker,
    userInteractor: UserInteractor,
    languageInteractor: LanguageInteractor,
    channelId: String?,
    categoryId: Long,
    showLoading: Boolean,
    displayData : ProductScreenDD?,
    source: Source,
    onViewProductsClick: () -> Unit,
    quantity: Int,
    onImageClick: (index:Int) -> Unit,
    onVariantSelected: (index:Int) -> Unit,
    onQuantityChanged: (index:Int) -> Unit,
    onSuggestionClick: (product: CrossSellingSuggestion, index: Int) -> Unit,
    onAddToCart: () -> Unit,
    onBackIconClick: () -> Unit,
    onShareIconClick: () -> Unit,
    errorMessage: String?,
    onErrorMessageDismissed: () -> Unit,
    onAgeConfirmationClosed: () -> Unit,
    onAgeConfirmationConfirmed: () -> Unit,
    imageSelection: Int
) {
    if (displayData != null) {
        // The block passed here sends the screen view and, when a brand is present, a view-item
        // event with the current quantity and the active app language.
        RepeatOnLifecycleEffect {
            // If the `categoryId` argument is zero or negative, the product's own category is
            // reported instead. For example, 0 becomes `displayData.productNM.categoryId`, while
            // 12 is sent as "12".
            analyticsTracker.trackScreenView(
                AnalyticsConstants.ScreenName.PDP,
                if (userInteractor.isLoggedIn()) userInteractor.getUserId() else null,
                channelId,
                if (categoryId <= 0) "${displayData.productNM.categoryId}" else "$categoryId",
                "${displayData.productNM.id}",
                AnalyticsConstants.getLoginType(userInteractor.getLoginType()),
                null,
                AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
            )
            // The view-item event is skipped for products without a brand, and the screen view is
            // still sent.
            if(displayData.brand != null) {
                analyticsTracker.trackViewItem(
                    displayData.productNM.price.toDouble(),
                    displayData.productNM.toATItem(
                        option = displayData.productNM.option,
                        quantity = quantity,
                        position = null
                    ),
                    userInteractor.getUserId(),
                    channelId,
                    AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
                )
            }
        }
        // Shared between the sheet content and the show lambdas below. It must be set before
        // `show()` runs so the sheet composes the matching picker. It starts on the variant
        // picker, but the sheet stays hidden until a show call.
        var sheetToDisplay by remember { mutableStateOf(BottomSheet.VARIANT_PICKER) }
        // With `skipHalfExpanded` set, the sheet moves only between hidden and fully expanded.
        val bottomSheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            animationSpec = bottomSheetAnimationSpec,
            skipHalfExpanded = true
        )
        // `show()` and `hide()` on the sheet state are suspend functions, so every callback
        // launches them in this scope instead of calling them directly.
        val scope = rememberCoroutineScope()

        // While an age confirmation is pending, `blockContent` is driven by the same flag that
        // later shows the age dialog.
        AppThemeWithBottomSheet(
            displayProgressBar = showLoading,
            sheetState = bottomSheetState,
            blockContent = displayData.isAgeConfirmationRequired,
            sheetContent = {
                if (sheetToDisplay == BottomSheet.VARIANT_PICKER) {
                    // A pick forwards the variant index and then closes the sheet. Dismissing only
                    // closes it.
                    VariantPicker(
                        displayData.variants,
                        onVariantSelected = { index ->
                            onVariantSelected(index)
                            scope.launch { bottomSheetState.hide() }
                        },
                        onDismiss = { scope.launch { bottomSheetState.hide() } }
                    )
                } else if (sheetToDisplay == BottomSheet.QUANTITY_PICKER) {
                    // The upper limit is the selected variant's `availableQuantity`, falling back
                    // to 1 when no variant is marked selected. `isShown` lets the picker react to
                    // the sheet opening and closing.
                    QuantityPicker(
                        displayData.variants.firstOrNull { it.isSelected }?.availableQuantity ?: 1,
                        quantity,
                        displayData.priceTierCalculator,
                        onOptionSelected = { newQuantity ->
                            onQuantityChanged(newQuantity)
                            scope.launch { bottomSheetState.hide() }
                        },
                        onDismiss = { scope.launch { bottomSheetState.hide() } },
                        isShown = bottomSheetState.isVisible
                    )
                }
            }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Passing `numberOfItems` as null gives the bar no item count.
                DefaultAppBar(
                    referenceDataInteractor = referenceDataInteractor,
                    notificationCenterInteractor = notificationCenterInteractor,
                    displayDataTitle = displayData.title,
                    numberOfItems = null,
                    onBackIconClick = onBackIconClick,
                    onShareIconClick = onShareIconClick,
                )
                // Bridges the stateless body to the sheet: each show lambda first picks the sheet
                // content, then opens it. A tapped price tier skips the sheet and reports the
                // tier's `qty` through `onQuantityChanged`.
                ProductDetailsScreen(
                    scrollState = scrollState,
                    displayData = displayData,
                    source = source,
                    onViewProductsClick = onViewProductsClick,
                    quantity = quantity,
                    onImageClick = onImageClick,
                    onSuggestionClick = onSuggestionClick,
                    onAddToCart = onAddToCart,
                    errorMessage = errorMessage,
                    onErrorMessageDismissed = onErrorMessageDismissed,
                    onAgeConfirmationClosed = onAgeConfirmationClosed,
                    onAgeConfirmationConfirmed = onAgeConfirmationConfirmed,
                    onShowVariantPicker = {
                        sheetToDisplay = BottomSheet.VARIANT_PICKER
                        scope.launch { bottomSheetState.show() }
                    },
                    onShowQuantityPicker = {
                        sheetToDisplay = BottomSheet.QUANTITY_PICKER
                        scope.launch { bottomSheetState.show() }
                    },
                    onPriceTierClicked = { priceTierCell -> onQuantityChanged(priceTierCell.qty) },
                    imageSelection = imageSelection
                )
            }
        }
    }
}

/**
 * Stacks a scrolling content column above a fixed add-to-cart button. The age-confirmation and
 * error dialogs are composed after the column, so they appear over it.
 */
@Composable
private fun ProductDetailsScreen(
    scrollState: ScrollState,
    displayData: ProductScreenDD,
    source: Source,
    onViewProductsClick: () -> Unit,
    quantity: Int,
    onImageClick: (index: Int) -> Unit,
    onSuggestionClick: (product: CrossSellingSuggestion, index: Int) -> Unit,
    onAddToCart: () -> Unit,
    errorMessage: String?,
    onErrorMessageDismissed: () -> Unit,
    onAgeConfirmationClosed: () -> Unit,
    onAgeConfirmationConfirmed: () -> Unit,
    onShowVariantPicker: () -> Unit,
    onShowQuantityPicker: () -> Unit,
    onPriceTierClicked: (priceTierCell: PriceTierCell) -> Unit,
    imageSelection: Int
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // `weight(1f)` gives the scroll area all the height the button does not need, which keeps
        // the button pinned at the bottom.
        Column(modifier = Modifier
            .weight(1f)
            .verticalScroll(scrollState)) {

            DetailsCountDown(displayData.availableUntil)
            // The link to all products appears only when the page was reached from search.
            if (source == Source.SEARCH) {
                Text(
                    text = stringResource(id = R.string.view_all_products_text_label),
                    modifier = Modifier
                        .padding(start = 15.dp, top = 20.dp, bottom = 10.dp)
                        .clickable { onViewProductsClick() },
                    color = Colors.textBlue2,
                    fontSize = 14.sp
                )
            }

            ImageCarousel(
                images = displayData.images,
                imageSelection = imageSelection,
                onClick = onImageClick,
            )

            TitleSection(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimens.doublePadding),
                brand = displayData.brandLabel,
                title = displayData.title,
                subTitle = displayData.subtitle
            )

            // The free-shipping message is passed only when `shippingCost` equals exactly 0.0. Any
            // positive cost suppresses it here, and `ShippingInfo` still receives the cost
            // message.
            ProductPrice(
                fullPrice = displayData.fullPrice,
                discountedPrice = displayData.price,
                discount = displayData.discount,
                freeShippingMessage = if (displayData.shippingCost == 0.0) displayData.shippingCostMessage else null
            )

            // The tier picker animates in and out on whether `priceTierCells` is null. The
            // empty-list fallback keeps the content composable while it animates out after the
            // cells become null.
            AnimatedVisibility(visible = displayData.priceTierCells != null) {
                TieredQuantityPicker(
                    modifier = Modifier.padding(10.dp),
                    priceTierCells = displayData.priceTierCells ?: listOf(),
                    onPriceTierClicked = onPriceTierClicked
                )
            }

            // Sold-out or closed sales show a message in place of the variant and quantity
            // selectors.
            if (displayData.getAddToCartButtonState().isSoldOutOrSaleClosed()) {
                SoldOutMessage()
            } else {
                // `first` throws `NoSuchElementException` when no variant has `isSelected`, so
                // this branch needs one selected variant. A unique-size variant shows no variant
                // title, and the quantity is hidden when tiers exist because the tier picker sets
                // it.
                displayData.variants.first { it.isSelected }.let { selVariant ->
                    ProductVariantAndQuantity(
                        selectedVariant = if (!selVariant.isUniqueSize) selVariant.title else null,
                        qty = if (displayData.priceTierCells == null) quantity else null,
                        onVariantClick = onShowVariantPicker,
                        onQuantityClick = onShowQuantityPicker,
                    )
                }
            }

            Divider()

            // Worked cases with `minOrder` 50: a cart value of 20 shows the message naming both 50
            // and 20, a value of 0 shows the zero-cart message naming 50, and a value of 60 gives
            // null. A `minOrder` of 0 with an empty cart also gives null.
            val minOrderInfoMessage =
                if (displayData.valueInCart > 0.0 && displayData.valueInCart < displayData.minOrder) {
                    stringResource(
                        R.string.min_order_invalid,
                        StringUtils.formatPrice(displayData.minOrder),
                        StringUtils.formatPrice(displayData.valueInCart)
                    )
                } else if (displayData.valueInCart == 0.0 && displayData.minOrder > 0.0) {
                    stringResource(
                        R.string.min_order_invalid_zero,
                        StringUtils.formatPrice(displayData.minOrder)
                    )
                } else {
                    null
                }

            // `isFreeShipping` uses the same exact 0.0 test as the price block above, so both
            // sections agree.
            ShippingInfo(
                deliveryDate = displayData.deliveryInfo,
                shippingCost = displayData.shippingCostMessage,
                shippingCostDisclaimer = displayData.shippingCostDisclaimer,
                minOrder = minOrderInfoMessage,
                isFreeShipping = displayData.shippingCost == 0.0
            )

            WebViewDescription(displayData.description)

            // The best-price guarantee is shown only when the display data flags it.
            if (displayData.showBestPriceGuarantee) {
                BestPriceGuarantee()
            }

            // The related-products section is left out entirely when there are no suggestions,
            // header included.
            if (displayData.suggestions.isNotEmpty()) {
                CrossSellingProducts(
                    header = stringResource(R.string.related_products_title),
                    suggestions = displayData.suggestions,
                    onClick = onSuggestionClick
                )
            }
        }

        // The button sits outside the scrolling column, so it stays visible. It reads the same
        // `getAddToCartButtonState()` as the sold-out check, so the button and the body agree.
        AddToCartButtonLarge(
            state = displayData.getAddToCartButtonState(),
            qty = quantity,
            onClick = onAddToCart
        )
    }

    // This dialog is tied to the same flag that blocks the sheet content in the public function.
    // It stays up until the caller clears `isAgeConfirmationRequired` in response to the close or
    // confirm callbacks.
    if (displayData.isAgeConfirmationRequired) {
        AgeConfirmationDialog(
            onCloseDialogClick = onAgeConfirmationClosed,
            onConfirmDialogClick = onAgeConfirmationConfirmed
        )
    }

    // The dialog remains as long as the caller keeps passing a non-null `errorMessage`. Dismissing
    // it only fires the callback.
    if (errorMessage != null) {
        InfoDialog(errorMessage, onErrorMessageDismissed)
    }
}
