/*
 * Renders a deal-of-the-day product page in Jetpack Compose. The public composable receives
 * display data, user and analytics interactors and callbacks, fires tracking effects, and hosts a
 * modal bottom sheet that shows either a variant picker or a quantity picker. A private overload
 * lays out the scrollable body above a fixed add-to-cart button. That body holds the countdown,
 * images, title, price, variants, option and quantity row, shipping, description and suggestions.
 * Which sheet appears is local state in the public composable: the body asks for a sheet through
 * callbacks, which set that state before showing the sheet. The body also records where the
 * variant list and option row sit, so the add-to-cart button can scroll to whichever selection is
 * still missing.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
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
import ch.mitaza.android.presentation.dealproduct.data.DealVariant
import ch.mitaza.android.presentation.dealproduct.data.DotdScreenDD
import ch.mitaza.android.presentation.dealproduct.data.PriceTierCell
import ch.mitaza.android.ui.composables.AgeConfirmationDialog
import ch.mitaza.android.ui.composables.DefaultAppBar
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.ui.composables.InfoDialog
import ch.mitaza.android.ui.composables.QuantityPicker
import ch.mitaza.android.ui.composables.AppThemeWithBottomSheet
import ch.mitaza.android.ui.composables.bottomSheetAnimationSpec
import ch.mitaza.android.util.RepeatOnLifecycleEffect
import kotlinx.coroutines.launch

@Composable
fun DotdScreen(
    scrollState: ScrollState,
    referenceDataInteractor: ReferenceDataInteractor,
    notificationCenterInteractor: NotificationCenterInteractor,
    analyticsTracker: AnalyticsTracker,
    userInteractor: UserInteractor,
    languageInteractor: LanguageInteractor,
    channelId: String?,
    categoryId: String,
    showLoading: Boolean,
    dd: DotdScreenDD?,
    quantity: Int,
    onImageClick: (index: Int) -> Unit,
    onVariantSelected: (variant: DealVariant) -> Unit,
    onOptionSelected: (optionIndex: Int) -> Unit,
    onQuantityChanged: (Int) -> Unit,
    onSuggestionClick: (suggestion: CrossSellingSuggestion, index: Int) -> Unit,
    onAddToCart: () -> Unit,
    onBackIconClick: () -> Unit,
    onShareIconClick: () -> Unit,
    errorMessage: String?,
    onErrorMessageDismissed: () -> Unit,
    onAgeConfirmationClosed: () -> Unit,
    onAgeConfirmationConfirmed: () -> Unit,
    imageSelection: Int
) {
    // While the display data is null, nothing is drawn and no tracking runs. Because this return
    // comes before the remember calls below, their state is created fresh on the first composition
    // where the data is present.
    if (dd == null) {
        return
    }

    // Defaults to the variant picker. Both show callbacks passed to the body assign this before
    // calling show(), so the sheet opens with the matching content. Plain remember keeps it only
    // while this composable stays in composition.
    var sheetToDisplay: BottomSheet by remember { mutableStateOf(BottomSheet.VARIANT_PICKER) }

    // TRACK
    RepeatOnLifecycleEffect {
        // With no selected product, the safe call yields null, and toString() on that nullable
        // turns it into the text "null" passed as the product id.
        val selectedProduct = dd.selectedProductNM
        val lan = languageInteractor.appLanguage.language
        // The user id is sent only for a logged-in user; otherwise null is passed.
        analyticsTracker.trackScreenView(
            AnalyticsConstants.ScreenName.DEAL,
            if (userInteractor.isLoggedIn()) userInteractor.userId else null,
            null,
            categoryId,
            selectedProduct?.id.toString(),
            AnalyticsConstants.getLoginType(userInteractor.loginType),
            null,
            AnalyticsConstants.mapLanguageCodeToEnum(lan)
        )
    }

    // Keyed on the title, so the category view is tracked on first composition and again each time
    // the title changes, not on every recomposition. Unlike the screen view, the user id is passed
    // whether or not the user is logged in.
    LaunchedEffect(dd.title) {
        // TRACK
        analyticsTracker.trackViewCategory(
            userInteractor.userId,
            null,
            categoryId,
            dd.title,
            emptyArray(),
            null,
            null,
            AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.appLanguage.language)
        )
    }

    // Restarts whenever the selected product changes. The quantity is read when the effect
    // launches, so a later quantity change on its own does not track the item again.
    LaunchedEffect(dd.selectedProductNM) {
        val selectedProduct = dd.selectedProductNM
        // Tracking is skipped if any of the three is missing: no selected product, a product
        // without a price, or no brand.
        if (selectedProduct != null && selectedProduct.price != null && dd.brand != null) {
            // TRACK
            analyticsTracker.trackViewItem(
                selectedProduct.price.toDouble(),
                selectedProduct.toATItem(
                    option = selectedProduct.option,
                    quantity = quantity,
                ),
                userInteractor.userId,
                channelId,
                AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.appLanguage.language)
            )
        }
    }

    // skipHalfExpanded makes the sheet move only between hidden and fully expanded.
    val modalState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        animationSpec = bottomSheetAnimationSpec,
        skipHalfExpanded = true
    )
    // show() and hide() are suspend functions, so the click handlers launch them in this scope
    // tied to the composable.
    val coroutineScope = rememberCoroutineScope()

    // The content is blocked while age confirmation is still required, alongside the dialog the
    // body draws.
    AppThemeWithBottomSheet(
        displayProgressBar = showLoading,
        blockContent = dd.isAgeConfirmationRequired,
        sheetState = modalState,
        sheetContent = {
            when (sheetToDisplay) {
                // Choosing an option forwards its index and then closes the sheet; dismissing only
                // closes it.
                BottomSheet.VARIANT_PICKER -> VariantPicker(
                    variants = dd.options,
                    onVariantSelected = { optionIndex ->
                        onOptionSelected(optionIndex)
                        coroutineScope.launch {
                            modalState.hide()
                        }
                    },
                    onDismiss = {
                        coroutineScope.launch {
                            modalState.hide()
                        }
                    }
                )
                BottomSheet.QUANTITY_PICKER -> {
                    // The picker's limit is the first option flagged as selected. For example, a
                    // selected option with availableQuantity 3 allows up to 3, while no selection
                    // or a null availability falls back to 1.
                    val selectedProduct = dd.options.firstOrNull { it.isSelected}
                    QuantityPicker(
                        maxQuantity = selectedProduct?.availableQuantity ?: 1,
                        selectedQuantity = quantity,
                        priceTierCalculator = dd.priceTierCalculator,
                        onOptionSelected = { value ->
                            onQuantityChanged(value)
                            coroutineScope.launch {
                                modalState.hide()
                            }
                        },
                        onDismiss = {
                            coroutineScope.launch {
                                modalState.hide()
                            }
                        },
                        isShown = modalState.isVisible
                    )
                }
                // Draws nothing. Only the variant and quantity pickers are ever assigned to
                // sheetToDisplay in this file.
                BottomSheet.SALE_INFORMATION -> Unit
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
            DefaultAppBar(
                referenceDataInteractor = referenceDataInteractor,
                notificationCenterInteractor = notificationCenterInteractor,
                displayDataTitle = dd.title,
                numberOfItems = null,
                onBackIconClick = onBackIconClick,
                onShareIconClick = onShareIconClick
            )
            // Tapping a price tier sets the quantity directly from the tier's qty, without opening
            // any sheet.
            DotdScreen(
                state = scrollState,
                dd = dd,
                quantity = quantity,
                onImageClick = onImageClick,
                onVariantSelected = onVariantSelected,
                onSuggestionClick = onSuggestionClick,
                onAddToCart = onAddToCart,
                errorMessage = errorMessage,
                onErrorMessageDismissed = onErrorMessageDismissed,
                onAgeConfirmationClosed = onAgeConfirmationClosed,
                onAgeConfirmationConfirmed = onAgeConfirmationConfirmed,
                onShowVariantPicker = {
                    sheetToDisplay = BottomSheet.VARIANT_PICKER
                    coroutineScope.launch {
                        modalState.show()
                    }
                },
                onShowQuantityPicker = {
                    sheetToDisplay = BottomSheet.QUANTITY_PICKER
                    coroutineScope.launch {
                        modalState.show()
                    }
                },
                onPriceTierClicked = {
                    onQuantityChanged(it.qty)
                },
                imageSelection = imageSelection
            )
        }
    }
}

/**
 * Lays out the product body and the add-to-cart button. It keeps the measured positions of the
 * variant list and option row so the button can scroll to an unfinished selection.
 */
@Composable
private fun DotdScreen(
    state: ScrollState,
    dd: DotdScreenDD,
    quantity: Int,
    onImageClick: (index: Int) -> Unit,
    onVariantSelected: (variant: DealVariant) -> Unit,
    onSuggestionClick: (suggestion: CrossSellingSuggestion, index: Int) -> Unit,
    onAddToCart: () -> Unit,
    errorMessage: String?,
    onErrorMessageDismissed: () -> Unit,
    onAgeConfirmationClosed: () -> Unit,
    onAgeConfirmationConfirmed: () -> Unit,
    onShowVariantPicker: () -> Unit,
    onShowQuantityPicker: () -> Unit,
    onPriceTierClicked: (PriceTierCell) -> Unit,
    imageSelection: Int,
) {
    // These are y offsets in pixels within the scrolling column, the same units animateScrollTo
    // takes. They are updated on every layout pass and stay 0 until the tracked element has been
    // placed.
    var variantTopPoint by remember { mutableStateOf(0) }
    var optionTopPoint by remember { mutableStateOf(0) }
    Column(modifier = Modifier) {
        // weight(1f) gives the scrolling part all the height left over, which keeps the
        // add-to-cart button pinned below it.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(state),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            DetailsCountDown(availableUntil = dd.availableUntil)
            ImageCarousel(images = dd.images, imageSelection = imageSelection, onClick = onImageClick)
            TitleSection(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimens.doublePadding, vertical = 0.dp),
                brand = dd.brand,
                title = dd.title,
                subTitle = dd.subtitle
            )
            // The free-shipping message is passed only when the shipping cost equals exactly 0.0;
            // any other cost passes null.
            ProductPrice(fullPrice = dd.fullPrice, discountedPrice = dd.price, discount = dd.discount, freeShippingMessage = dd.shippingCostMessage.takeIf { dd.shippingCost == 0.0 })

            Spacer(modifier = Modifier.height(4.dp))
            SectionLabel(
                modifier = Modifier.padding(horizontal = Dimens.doublePadding, vertical = 0.dp),
                text = stringResource(id = R.string.deal_variants_section_label).uppercase()
            )
            Spacer(modifier = Modifier.height(10.dp))
            Divider()
            DealVariants(
                modifier = Modifier
                    .onGloballyPositioned { coordinates ->
                        variantTopPoint = coordinates.positionInParent().y.toInt()
                    },
                variants = dd.variants,
                onVariantSelected = onVariantSelected
            )
            Spacer(modifier = Modifier.height(10.dp))
            // A sold-out or closed sale replaces the option and quantity row with a message. In
            // that case optionTopPoint keeps whatever value it last had, 0 if the row never
            // appeared.
            if (dd.addToCartButtonState.isSoldOutOrSaleClosed()) {
                SoldOutMessage()
            } else {
                val selectedProduct = dd.options.firstOrNull { it.isSelected }

                // With no option selected, the label prompts the user to choose one. A unique-size
                // option gets null, so no variant label is shown. Any other option shows its own
                // title.
                val productOptionTitle =
                    if (selectedProduct == null) {
                        stringResource(id = R.string.select_variant_button_label)
                    } else if (selectedProduct.isUniqueSize) {
                        null
                    } else {
                        selectedProduct.title
                    }
                // The tier picker slides in only when the selected product has price-tier cells.
                // The null list is replaced by an empty one so the content stays valid while
                // animating out.
                AnimatedVisibility(visible = dd.selectedProductPriceTierCells != null) {
                    TieredQuantityPicker(
                        modifier = Modifier.padding(10.dp),
                        priceTierCells = dd.selectedProductPriceTierCells ?: emptyList(),
                        onPriceTierClicked = onPriceTierClicked
                    )
                }
                ProductVariantAndQuantity(
                    modifier = Modifier
                        .onGloballyPositioned { coordinates -> optionTopPoint =
                            coordinates.positionInParent().y.toInt()
                        },
                    selectedVariant = productOptionTitle,
                    qty = quantity.takeIf { dd.selectedProductPriceTierCells == null }, // Hide quantity if price tiers are displayed
                    onVariantClick = onShowVariantPicker,
                    onQuantityClick = onShowQuantityPicker,
                )

            }
            Divider()
            // isFreeShipping uses the same exact 0.0 comparison as the price section, so the two
            // parts always agree.
            ShippingInfo(
                deliveryDate = dd.deliveryInfo,
                shippingCost = dd.shippingCostMessage,
                shippingCostDisclaimer = dd.shippingCostDisclaimer,
                minOrder = null,
                isFreeShipping = dd.shippingCost == 0.0
            )
            // The HTML description is rendered only when present.
            dd.description?.let {
                WebViewDescription(descriptionHtml = it)
            }
            if (dd.showBestPriceGuarantee) {
                Divider()
                BestPriceGuarantee()
            }
            if (dd.suggestions.isNotEmpty()) {
                CrossSellingDeals(
                    header = stringResource(id = R.string.related_products_title),
                    suggestions = dd.suggestions,
                    onClick = onSuggestionClick
                )
            }
        }
        // This scope runs the scroll animations started from the button's click handler.
        val coroutineScope = rememberCoroutineScope()
        // The deposit disclaimer is shown only when the data reports deposit prices.
        AddToCartButtonLarge(
            state = dd.addToCartButtonState,
            addToCartOutOfStockLabel = dd.addToCartOutOfStockLabel,
            label = dd.addToCartLabel,
            disclaimer = if (dd.hasDepositPrices) stringResource(id = R.string.deposit_disclaimer) else null,
            qty = quantity,
            onClick = {
                if (dd.isVariantAndOptionSelected()) {
                    // Adding to the cart happens only once both a variant and an option are
                    // selected.
                    onAddToCart()
                } else if (dd.isVariantSelected()) {
                    // With a variant chosen but no option, the page scrolls to the option row. For
                    // example, if the row was laid out at y=1200, the scroll moves to 1200.
                    coroutineScope.launch {
                        state.animateScrollTo(optionTopPoint)
                    }
                } else {
                    // With no variant chosen, the page scrolls up or down to the variant list's
                    // recorded position.
                    coroutineScope.launch {
                        state.animateScrollTo(variantTopPoint)
                    }
                }
            })
    }

    // Drawn after the column, on top of the page, for as long as the data still requires
    // confirmation; the two callbacks let the caller clear that flag.
    if (dd.isAgeConfirmationRequired) {
        AgeConfirmationDialog(
            onCloseDialogClick = onAgeConfirmationClosed,
            onConfirmDialogClick = onAgeConfirmationConfirmed
        )
    }

    // Any non-null error message opens a dialog; the caller's dismiss callback is expected to
    // clear it, otherwise the dialog remains.
    if (errorMessage != null) {
        InfoDialog(message = errorMessage, onOkClick = onErrorMessageDismissed)
    }
}
