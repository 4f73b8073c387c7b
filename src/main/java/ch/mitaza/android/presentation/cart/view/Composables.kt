/*
 * Builds the Jetpack Compose pieces of the cart screen: category cards with their items, a details
 * card of label and value rows, a gift notice, a summary bar, stock warnings and buttons.
 * CartCategory tracks which item has its options overlay open and builds one CartItem per entry.
 * CartItem stacks CartItemInfo under an animated CartItemOptions overlay. User actions are not
 * applied here but passed out through OnCartItemListener and the onChangeQuantity lambda. Purely
 * visual state, such as the selected item, the edited gift receiver text and the edit and focus
 * flags, lives in remembered Compose state. Prices lays out an optional struck-through full price
 * beside the discounted one for both item rows and the summary.
 */
package ch.mitaza.android.presentation.cart.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.presentation.cart.data.CartCategoryItem
import ch.mitaza.android.presentation.cart.data.CartItem
import ch.mitaza.android.presentation.cart.data.OnCartItemListener
import ch.mitaza.android.ui.composables.BasicCountDown
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.util.StringUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.Divider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import ch.mitaza.android.presentation.checkout.confirmation.data.CheckoutConfirmationDisplayData
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import ch.mitaza.android.presentation.cart.data.CartItemStockError
import ch.mitaza.android.ui.composables.DropDownSelector
import ch.mitaza.android.util.debugPlaceholder
import coil.compose.AsyncImage
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.twotone.Delete
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalUseFallbackRippleImplementation
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import ch.mitaza.android.ui.common.VerticalDivider
import ch.mitaza.android.ui.composables.RippleThemeWhite
import androidx.compose.foundation.layout.width
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.foundation.Image
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import ch.mitaza.android.ui.common.FilledButton
import java.util.Locale
import androidx.compose.material.ButtonDefaults

/**
 * Renders one cart category as a card: an optional bold name, a red minimum-order warning, then
 * each item. Tapping the card outside an item reports onCategoryClick, tapping an item reports
 * onItemClick, and quantity taps are forwarded unchanged to onChangeQuantity.
 */
@Composable
fun CartCategory(
    data: CartCategoryItem,
    callback: OnCartItemListener,
    onChangeQuantity: (item: CartItem, amount: Int) -> Unit
) {
    val cardVerticalGap = 5.dp
    // Modifier order matters here: clickable comes first, so the tap area includes the outer
    // padding. The shadow is applied after both paddings, so it follows the inset card rather than
    // the full row width.
    Card(
        modifier = Modifier
            .clickable { callback.onCategoryClick(data) }
            .padding(horizontal = 6.dp, vertical = 0.dp)
            .padding(top = cardVerticalGap, bottom = cardVerticalGap)
            .shadow(elevation = Dimens.cardElevation, spotColor = Colors.grey3)
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = Dimens.defaultPadding, vertical = 0.dp)
                .padding(bottom = 5.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // A null name omits the heading entirely, so the warnings or the items move up to the
            // top of the card.
            val name = data.name
            if (null != name) {
                Text(
                    modifier = Modifier.padding(top = Dimens.defaultPadding),
                    text = name,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = Colors.textGrey3
                )
            }

            // Shown only for a positive missing amount; zero or a negative value hides both
            // warning lines. The amount goes through StringUtils.formatPrice before it is inserted
            // into the resource text.
            if (data.minOrderMissingAmount > 0) {
                val priceStr = StringUtils.formatPrice(data.minOrderMissingAmount)
                Text(
                    text = stringResource(R.string.min_order_missing, priceStr),
                    color = Colors.red5,
                    fontSize = 12.sp
                )
                Text(
                    text = stringResource(R.string.click_to_add_more),
                    color = Colors.red5,
                    fontSize = 12.sp
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            // Id of the selected cart item; -1 when none is selected
            var selectedId by remember { mutableStateOf(-1L) }

            // At most one item per category shows its options overlay, because each item compares
            // its id with the single selectedId. Opening options on item B while A is open just
            // replaces the id, so A closes. Closing from any item resets the value to -1. The
            // selection is remembered per category card without a key, so it is not reset when
            // data.items changes.
            data.items.forEachIndexed { index, item ->
                CartItem(
                    modifier = Modifier
                        .clickable(onClick = { callback.onItemClick(item) })
                        .padding(bottom = Dimens.defaultPadding),
                    data = item,
                    showOptions = (selectedId == item.id),
                    position = index,
                    callback = callback,
                    onShowOptions = { selectedId = if (it) item.id else -1L },
                    onChangeQuantity = onChangeQuantity,
                )
            }
        }
    }
}

/**
 * Delegates the countdown to BasicCountDown and supplies cartCountDownLabel to produce the text
 * for each remaining-time value.
 */
@Composable
fun CartCountDown(
    timeRemaining: Long
) {
    BasicCountDown(timeRemaining) { cartCountDownLabel(it) }
}

/**
 * Renders the details card: an uppercased header, one row per detail, then the optional
 * free-shipping block and the automated discount message. A null data list draws only the header
 * and its divider.
 */
@Composable
fun CartDetails(
    freeShippingTitle: String?,
    freeShippingSubtitle: String?,
    data: List<CheckoutConfirmationDisplayData.Detail>?,
    showAutomatedDiscountMessage: Boolean,
    onSaveOnShippingClick: () -> Unit,
) {
    val paddingMedium = Dimens.smallPadding
    Card(
        modifier = Modifier
            .padding(horizontal = 6.dp, vertical = paddingMedium)
            .shadow(
                elevation = Dimens.cardElevation,
                spotColor = Colors.grey3
            )
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.checkout_details_label).uppercase(),
                modifier = Modifier
                    .background(Colors.white)
                    .fillMaxWidth()
                    .padding(top = 6.dp, bottom = 6.dp),
                color = Colors.textGrey3,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Divider(
                modifier = Modifier.padding(
                    start = Dimens.defaultPadding,
                    end = Dimens.defaultPadding,
                    bottom = Dimens.defaultPadding
                ),
                color = Colors.grey6
            )
            // Each row puts the label at the start and the value at the end. heightIn keeps every
            // row at least 40dp tall, even for short single-line text.
            data?.forEach { detail ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .heightIn(min = 40.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = detail.label.asString(),
                        modifier = Modifier
                            .padding(horizontal = 20.dp),
                        color = Colors.textGrey3,
                        fontSize = 16.sp
                    )
                    // The value colour comes from a colour resource id carried by each detail, so
                    // individual values can be highlighted differently from their labels.
                    Text(
                        text = detail.value.asString(),
                        modifier = Modifier
                            .padding(horizontal = 20.dp),
                        color = colorResource(id = detail.valueColorRes),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // Both strings must be non-null; if either one is missing, the whole free-shipping
            // block, including its button, is skipped.
            if (freeShippingTitle != null && freeShippingSubtitle != null) SaveOnShipping(
                freeShippingTitle,
                freeShippingSubtitle,
                onSaveOnShippingClick
            )
            // The divider is drawn only together with the message, so it never stands alone at the
            // bottom of the card.
            if (showAutomatedDiscountMessage) {
                Divider(
                    modifier = Modifier.padding(
                        start = Dimens.defaultPadding,
                        top = 15.dp,
                        end = Dimens.defaultPadding
                    ),
                    color = Colors.grey6
                )
                CartAutomatedDiscountMessage()
            }
        }
    }
}

/**
 * Shows up to three centred lines for an earned gift. Each line is drawn only when its string is
 * non-null, so all-null input leaves an empty padded column. The background is applied after the
 * padding, so it covers only the inner area.
 */
@Composable
fun CartGiftEarned(
    label: String?,
    value: String?,
    subLabel: String?
) {
    Column(
        modifier = Modifier
            .padding(
                horizontal = Dimens.defaultPadding,
                vertical = Dimens.doublePadding
            )
            .background(color = Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (label != null) {
            Text(
                text = label,
                color = Colors.textGrey3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        if (value != null) {
            Text(
                text = value,
                color = Colors.red5,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        if (subLabel != null) {
            Text(
                text = subLabel,
                color = Colors.textGrey3,
                fontWeight = FontWeight.Light,
                fontStyle = FontStyle.Italic,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Draws one cart item row with an options overlay on top. The row holds no selection state of its
 * own: showOptions comes from the parent, and changes are requested through onShowOptions, with
 * true from the menu button and false from the close button.
 */
@Composable
fun CartItem(
    modifier: Modifier = Modifier,
    data: CartItem,
    showOptions: Boolean,
    position: Int,
    callback: OnCartItemListener,
    onShowOptions: (Boolean) -> Unit,
    onChangeQuantity: (CartItem, Int) -> Unit
) {
    // IntrinsicSize.Min sizes the box to the info content, so the overlay's fillMaxSize covers
    // exactly this row instead of expanding to all the available height.
    Box(
        modifier = modifier.height(IntrinsicSize.Min)
    ) {

        // Remembered with onShowOptions as its key, so the wrapper is rebuilt whenever the parent
        // passes a new lambda and never calls a stale one.
        val onOpenOptions: () -> Unit = remember(onShowOptions) {
            { onShowOptions(true) }
        }

        CartItemInfo(data, callback, position, onOpenOptions, onChangeQuantity)

        AnimatedVisibility(
            visible = showOptions,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {

            // This lambda only notifies the listener. It does not call onShowOptions, so the
            // overlay stays open unless the parent changes the selection.
            val onDelete: () -> Unit = {
                callback.onDelete(data)
            }

            val onCancel: () -> Unit = remember(onShowOptions) {
                {
                    onShowOptions(false)
                }
            }

            CartItemOptions(
                onDelete = onDelete,
                onCancel = onCancel
            )

        }

    }
}

/**
 * Lays out the item: the image beside the title, option, delivery line and gift receiver field,
 * then any stock warning, then a row with the quantity selector and the prices. Gift receiver
 * edits are reported on every keystroke through onGiftReceiverChanging, and once more with the
 * final text through onGiftReceiverChange.
 */
@Composable
fun CartItemInfo(
    data: CartItem,
    callback: OnCartItemListener,
    position: Int,
    onShowOptions: () -> Unit,
    onChangeQuantity: (CartItem, Int) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            AsyncImage(
                model = data.imageUrl,
                contentDescription = "",
                modifier = Modifier.size(77.dp, 84.dp),
                placeholder = debugPlaceholder(R.drawable.dummy_product_image),
            )

            Column(
                modifier = Modifier
                    .padding(start = Dimens.defaultPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(top = Dimens.defaultPadding),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            modifier = Modifier.padding(bottom = 5.dp),
                            text = data.title,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = Colors.textGrey3
                        )
                        data.option?.let {
                            Text(
                                modifier = Modifier.fillMaxWidth(),
                                text = it,
                                fontSize = 12.sp,
                                color = Colors.textGrey7
                            )
                        }
                    }

                    // Asks the parent to open the options overlay, which marks this item's id as
                    // the selected one.
                    IconButton(onClick = onShowOptions) {
                        Icon(
                            modifier = Modifier.size(18.dp, 18.dp),
                            painter = painterResource(id = R.drawable.ic_baseline_more_vert_24),
                            contentDescription = "menu",
                        )
                    }
                }

                // The 5dp gap is added only when a non-empty option line sits above. Otherwise the
                // delivery row starts directly under the title block.
                data.deliveryInformation?.let {
                    Row(
                        modifier = Modifier.padding(top = if (!data.option.isNullOrEmpty()) 5.dp else 0.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_product_delivery),
                            contentDescription = "delivery icon",
                            tint = Colors.textBlue2,
                        )
                        Text(
                            modifier = Modifier.padding(start = Dimens.smallPadding),
                            text = it,
                            color = Colors.textBlue2,
                            fontSize = 12.sp
                        )
                    }
                }

                // The field is shown only when receiverName is non-null. Its state is remembered
                // without a key, so a later, different receiverName for the same item does not
                // replace text already in the field.
                data.receiverName?.let { receiverName ->
                    // Edited gift receiver text, kept across recompositions with the cursor at the end
                    var receiver by remember {
                        mutableStateOf(
                            TextFieldValue(receiverName, TextRange(receiverName.length))
                        )
                    }
                    // onReceiverChanged keeps the local state and the listener in step on each
                    // edit. onReceiverConfirmed reads receiver.text when it runs, so it sends the
                    // latest edited text, not the value captured at composition time.
                    GiftReceiver(
                        modifier = Modifier.fillMaxWidth().padding(top = 5.dp),
                        receiver = receiver,
                        onReceiverChanged = { text ->
                            receiver = text
                            callback.onGiftReceiverChanging(data, text)
                        },
                        onReceiverConfirmed = {
                            callback.onGiftReceiverChange(
                                data,
                                receiver.text
                            )
                        }
                    )
                }
            }
        }

        // Only OutOfStock and LimitedQty produce a warning; any other stock error value renders
        // nothing here.
        data.stockError?.let { error ->
            when (error) {
                is CartItemStockError.OutOfStock -> {
                    ItemOutOfStockErrorLabel()
                }
                is CartItemStockError.LimitedQty -> {
                    StockQuantityErrorLabel(error.remainingQty)
                }
                else -> {}
            }
        }

        Row(
            modifier = Modifier.padding(start = 85.dp, top = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The Int passed to onChangeQuantity is this item's index within its category, and the
            // handler receives it together with the item. The selector is marked out of stock only
            // when stockError equals OutOfStock, not when the quantity is merely limited.
            DropDownSelector(
                modifier = Modifier,
                selectorMinWidth = 80.dp,
                selectorText = data.quantity.toString(),
                onClick = {
                    onChangeQuantity.invoke(data, position)
                },
                isOutOfStock = data.stockError != null && data.stockError == CartItemStockError.OutOfStock
            )

            // This call uses the Prices defaults, so the separator line is shown whenever a full
            // price exists.
            Prices(
                modifier = Modifier
                    .padding(end = 12.dp),
                priceFull = data.priceFull,
                priceDiscounted = data.priceDiscounted,
            )
        }
    }
}

// Reads the text field value held by the cart item info state.
private fun regularCartItemInfoValue(regularCartItemInfoState: MutableState<TextFieldValue>): TextFieldValue {
    return regularCartItemInfoState.value
}

// Writes a new text field value into the cart item info state.
private fun setRegularCartItemInfoValue(regularCartItemInfoState: MutableState<TextFieldValue>, regularCartItemInfoUpdate: TextFieldValue) {
    regularCartItemInfoState.value = regularCartItemInfoUpdate
}

/**
 * Fills its parent with a grey overlay holding a delete button and a close button, split by a
 * vertical divider. The suppression and opt-in allow use of the deprecated LocalRippleTheme API.
 */
@Suppress("DEPRECATION_ERROR")
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CartItemOptions(onDelete: () -> Unit, onCancel: () -> Unit) {
    // The fallback flag makes Material components use the older ripple implementation, which is
    // the one that reads LocalRippleTheme. As a result, the white ripple theme applies to both
    // buttons on the grey background.
    CompositionLocalProvider(
        LocalUseFallbackRippleImplementation provides true,
        LocalRippleTheme provides RippleThemeWhite
    ) {

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Colors.grey5),
            contentAlignment = Alignment.Center
        ) {
            // IntrinsicSize.Min lets the vertical divider span the height of the taller button.
            // The equal weights give each button half of the row's width.
            Row(
                Modifier.height(IntrinsicSize.Min),
                verticalAlignment = Alignment.Top
            ) {
                TextButton(
                    modifier = Modifier.weight(1f),
                    onClick = onDelete, content = {
                        Icon(
                            Icons.TwoTone.Delete, contentDescription = "",
                            tint = Colors.white
                        )
                        Text("Löschen", color = Colors.white)
                    },
                )
                VerticalDivider(
                    color = Colors.white,

                    )
                TextButton(
                    modifier = Modifier.weight(1f),
                    onClick = onCancel, content = {
                        Text("Schliessen", color = Colors.white)
                    }
                )
            }
        }
    }
}

/**
 * Draws the bottom summary bar: the article count in a fixed 90dp column on the left, a divider,
 * and the total price right-aligned on the right. priceFull may be null, in which case only the
 * discounted total is shown.
 */
@Composable
fun CartSummary(numTotalItems: Int, priceFull: String?, priceDiscounted: String) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Divider(color = Colors.grey)
        Row(
            modifier = Modifier
                .background(color = Colors.white)
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.width(90.dp),
                horizontalAlignment = Alignment.CenterHorizontally,

                ) {
                // The count only selects the plural form; no format arguments are passed, and the
                // number itself is printed on the next line.
                Text(
                    text = pluralStringResource(
                        R.plurals.number_of_articles_label,
                        numTotalItems
                    ),
                    color = Colors.textGrey3,
                    fontSize = 14.sp
                )
                Text(
                    text = numTotalItems.toString(),
                    color = Colors.textGrey3,
                    fontSize = 18.sp

                )
            }
            VerticalDivider(color = Colors.grey2)
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.End,
            ) {

                Text(
                    stringResource(R.string.total_price_value_label),
                    color = Colors.red5,
                    fontSize = 14.sp,
                    modifier = Modifier.padding(
                        start =  0.dp,
                        top = Dimens.defaultPadding,
                        end = Dimens.defaultPadding,
                        bottom = 0.dp
                    )
                )

                // The trailing false is the showSeparator argument, so this call uses the compact
                // layout. That means bottom alignment, a fixed 16sp struck-through full price and
                // a 15dp gap instead of a divider, while the discounted total uses 22sp.
                Prices(
                    modifier = Modifier.padding(
                        start =  Dimens.defaultPadding,
                        top = 0.dp,
                        end = Dimens.defaultPadding,
                        bottom = Dimens.defaultPadding
                    ),
                    priceFull = priceFull,
                    priceDiscounted = priceDiscounted,
                    fullPriceColor = Colors.textGrey1,
                    priceFontSize = 22.sp,
                    discountedPriceFontWeight = FontWeight.SemiBold,
                    false
                )
            }
        }
    }
}

/**
 * Shows a gift icon, a label and the receiver text field, which is read-only until the edit button
 * is pressed. The edit follows a cycle: the button enables the field, the field is focused, and
 * the edit ends either by Done on the keyboard or by losing focus. Both endings disable the field
 * and call onReceiverConfirmed. The caller owns the text value.
 */
@Composable
fun GiftReceiver(modifier: Modifier = Modifier,
                 receiver: TextFieldValue,
                 onReceiverChanged: (TextFieldValue) -> Unit,
                 onReceiverConfirmed: () -> Unit) {
    val focusRequester = remember { FocusRequester() }
    var hadFocus by remember { mutableStateOf(false) }
    var isTextFieldEnabled by remember { mutableStateOf(false) }
    // Keyed on the enabled flag, this effect runs after the recomposition that enabled the field,
    // so focus is requested on a field that can accept it. It does nothing when the flag turns
    // false.
    LaunchedEffect(isTextFieldEnabled) {
        if (isTextFieldEnabled) {
            focusRequester.requestFocus()
        }
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(R.drawable.ic_buy_as_gift),
              contentDescription = "buy as gift",
              modifier = Modifier
                  .size(30.dp)
                  .padding(end = Dimens.smallPadding)
        )
        Text(
            text = stringResource(R.string.gift_for),
            color = Colors.textGrey1,
        )
        BasicTextField(
            value = receiver,
            onValueChange = onReceiverChanged,
            enabled = isTextFieldEnabled,
            modifier = Modifier
                .focusRequester(focusRequester)
                // Losing focus after having had it confirms the receiver
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        hadFocus = true
                    } else {
                        // hadFocus stops an unfocused report that arrives before the field was
                        // ever focused, such as the first report after composition, from
                        // confirming an edit that never happened.
                        if (hadFocus) {
                            isTextFieldEnabled = false
                            onReceiverConfirmed()
                        }
                        hadFocus = false
                    }
                }
                .weight(1f)
                .padding(horizontal = Dimens.defaultPadding),
            keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = {
                    isTextFieldEnabled = false
                    onReceiverConfirmed()
                }
            ),
            textStyle = TextStyle.Default.copy(color = Colors.textGrey3)

        )
        // Only enables the field; focus then follows from the effect above.
        IconButton(
            modifier = Modifier
                .padding(end = Dimens.defaultPadding)
                .size(30.dp),
            onClick = { isTextFieldEnabled = true }
        ) {
            Icon(painter = painterResource(R.drawable.ic_edit), contentDescription = "edit")
        }
    }
}

/**
 * Shows the out-of-stock notice on a yellow band, with the leading sentence fragment in bold.
 */
@Composable
fun ItemOutOfStockErrorLabel() {
    val message = stringResource(id = R.string.cart_error_item_is_no_longer_available)
    val dot = message.indexOf(".")
    val comma = message.indexOf(",")
    // The message is bold up to and including the first period or comma.
    val boldEnd = when {
        // For example, for "Ab. cd, e" dot is 2 and comma is 6, so boldEnd is 3 and "Ab." is bold.
        // With neither mark present, comma is -1 and boldEnd becomes 0, so nothing is bold and
        // substring(0) keeps the whole text regular.
        dot == -1 -> comma + 1
        comma == -1 -> dot + 1
        else -> minOf(dot, comma) + 1
    }
    // The bold prefix and the remainder always reproduce the whole message, because both
    // substrings split at the same boldEnd.
    val annotatedMessage = buildAnnotatedString {
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            append(message.substring(startIndex = 0, endIndex = boldEnd))
        }
        append(message.substring(startIndex = boldEnd))
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp)
            .background(Colors.yellow2),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = annotatedMessage,
            modifier = Modifier.padding(vertical = 10.dp, horizontal = 15.dp),
            color = Colors.black2,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shows an optional struck-through full price followed by the discounted price, both
 * right-aligned. With showSeparator true, the default, a vertical divider between custom spacers
 * separates them and both prices use priceFontSize. With false, the full price is fixed at 16sp,
 * sits 15dp away, and the row aligns to the bottom so the bottom edges of both texts line up.
 */
@Composable
private fun Prices(
    modifier: Modifier = Modifier,
    priceFull: String?,
    priceDiscounted: String,
    fullPriceColor: Color = Colors.textGrey7,
    priceFontSize: TextUnit = 18.sp,
    discountedPriceFontWeight: FontWeight? = FontWeight.Bold,
    showSeparator: Boolean = true
) {
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = if (!showSeparator) Alignment.Bottom else Alignment.Top
    ) {
        // A null priceFull drops the struck-through price and its separator, leaving only the
        // discounted price.
        priceFull?.let { fullPrice ->
            Text(
                modifier = Modifier.padding(start = 6.dp),
                text = fullPrice,
                color = fullPriceColor,
                fontSize = if (!showSeparator) 16.sp else priceFontSize,
                textDecoration = TextDecoration.LineThrough
            )
            if (showSeparator) {
                Spacer(Modifier.size(Dimens.customEndPadding))
                VerticalDivider(color = Colors.grey7)
                Spacer(Modifier.size(Dimens.customStartPadding))
            } else {
                Spacer(Modifier.size(15.dp))
            }
        }
        Text(
            modifier = Modifier,
            text = priceDiscounted,
            color = Colors.red5,
            fontSize = priceFontSize,
            fontWeight = discountedPriceFontWeight
        )
    }
}

/**
 * A fixed sample cart item, built with positional constructor arguments, several of them null.
 */
private val dummyCartItemData = CartItem(
    1L,
    null,
    "Item title",
    "9.5 UK = 44 EUR",
    1,
    5,
    "12.-",
    "9.99",
    null,
    false,
    null,
    null,
    null
)

/**
 * A listener whose overrides are all empty, so any callback it receives does nothing.
 */
private val dummyCallback = object : OnCartItemListener {
    override fun onCategoryClick(cartCategoryItem: CartCategoryItem) {}
    override fun onItemClick(cartItemDisplayData: CartItem) {}
    override fun onDelete(cartItemDisplayData: CartItem) {}
    override fun onGiftReceiverChanging(
        cartItemDisplayData: CartItem,
        giftReceiver: TextFieldValue
    ) {
    }

    override fun onGiftReceiverChange(cartItemDisplayData: CartItem, giftReceiver: String) {}
    override fun onChangeQuantity(cartItemDisplayData: CartItem, quantity: Int, change: Int) {}
}

/**
 * Shows the automated discount note: an icon beside an uppercased title, then a description whose
 * first part is semi-bold and second part regular, joined by a single space.
 */
@Composable
fun CartAutomatedDiscountMessage() {
    Column(
        Modifier
            .padding(20.dp, 15.dp)
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_smiley_star),
                contentDescription = "star smiley",
                modifier = Modifier.size(20.dp)
            )
            Spacer(modifier = Modifier.width(5.dp))

            // Locale.ROOT makes the uppercasing independent of the device language. Kotlin's
            // argument-less uppercase(), used for the details header, behaves the same way.
            Text(
                text = stringResource(
                    id = R.string.cart_automated_discount_title
                ).uppercase(Locale.ROOT),
                color = Colors.textGrey3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }

        val boldPart = stringResource(
            id = R.string.cart_automated_discount_description_bold_part
        )
        val regularPart = stringResource(
            id = R.string.cart_automated_discount_description_second_part
        )
        val staticText = buildAnnotatedString {
            this.withStyle(style = SpanStyle(fontWeight = FontWeight.SemiBold)) {
                append(boldPart)
            }
            append(" ")
            append(regularPart)
        }
        Text(
            text = staticText,
            Modifier
                .fillMaxWidth()
                .padding(top = 15.dp),
            color = Colors.textGrey3,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Draws a 1dp divider above a FilledButton. Both are emitted into whatever layout the caller
 * places this in, so the caller decides how they are arranged.
 */
@Composable
fun CartButton(text: String, onClick: () -> Unit) {
    androidx.compose.material.Divider(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp),
        color = Colors.grey1
    )
    FilledButton(text, onClick = { onClick() })
}

/**
 * Shows the free-shipping title in bold, then its subtitle, then a red text button whose tap calls
 * onClick.
 */
@Composable
fun SaveOnShipping(title: String, subTitle: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier.padding(horizontal = Dimens.doublePadding, vertical = Dimens.defaultPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = Dimens.defaultPadding)
        )
        Text(
            text = subTitle,
            fontSize = 14.sp,
            modifier = Modifier.padding(top = Dimens.defaultPadding),
        )
        TextButton(
            onClick = onClick,
            colors = ButtonDefaults.textButtonColors(
                contentColor = Colors.red5,
            )
        ) {
            Text(
                text = stringResource(id = R.string.cart_button_add_shipping),
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Shows the limited-stock notice. The quantity both chooses the plural form and is passed as the
 * format argument, and the text up to the first period or comma is then shown in bold.
 */
@Composable
fun StockQuantityErrorLabel(quantity: Int) {
    val text = pluralStringResource(R.plurals.cart_error_quantity_items, quantity, quantity)
    // The part up to and including the first '.' or ',' is shown in bold
    val endIndex = when {
        // Here endIndex is the index of the mark itself, so one is added when splitting. For "Ab,
        // cd. e" comma is 2 and dot is 6, giving endIndex 2 and a bold "Ab,". With neither mark
        // present, endIndex is -1, the bold part is empty and the whole text stays regular.
        text.indexOf(".") == -1 -> text.indexOf(",")
        text.indexOf(",") == -1 -> text.indexOf(".")
        else -> minOf(text.indexOf("."), text.indexOf(","))
    }

    val annotatedString = buildAnnotatedString {
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(text.substring(startIndex = 0, endIndex = endIndex + 1))
        }
        append(text.substring(endIndex + 1))
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp)
            .background(Colors.yellow2),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = annotatedString,
            fontSize = 14.sp,
            color = Colors.black2,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp)
        )
    }
}
