/*
 * Compose pieces for a deal or product detail screen: prices and discount badges, the title block,
 * an image pager, deal variant rows, a variant picker sheet, quantity and variant selectors,
 * shipping and guarantee notes, a gift recipient form, cross-selling rows and the add-to-cart
 * button. The composables hold no app data of their own beyond remembered pager and scroll
 * positions. They draw what the caller passes in and report taps and text edits back through
 * callbacks, so the caller owns selection, quantity and recipient name and must recompose with new
 * values. Both cross-selling entry points go through one private row builder that picks product or
 * deal cards for the whole row. The countdown reads the wall clock through a private helper on
 * every composition.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.rounded.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import ch.mitaza.android.R
import ch.mitaza.android.presentation.channel.regular.ShippingCost
import ch.mitaza.android.presentation.customviews.AddToCartButtonState
import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion
import ch.mitaza.android.presentation.dealproduct.data.DealVariant
import ch.mitaza.android.presentation.dealproduct.data.ProductVariant
import ch.mitaza.android.search.presentation.results.NewPagerIndicator
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.common.CustomRadioButton
import ch.mitaza.android.ui.common.FilledButton
import ch.mitaza.android.ui.common.FreeShippingCheckMessage
import ch.mitaza.android.ui.common.HollowButton
import ch.mitaza.android.ui.composables.BasicCountDown
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.ui.composables.DropDownSelector
import ch.mitaza.android.ui.composables.VariantPickerRow
import ch.mitaza.android.util.TimeUtils
import ch.mitaza.android.util.debugPlaceholder
import ch.mitaza.android.util.htmlToAnnotatedString
import coil.compose.AsyncImage
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A single variant marked available with five units in stock; it is the template that each entry
 * of availableVariants below is copied from.
 */
private val selectedVariant = ProductVariant(
    id = 1,
    title = "6.5Y US = 39 EUR",
    titleLong = "6.5Y US = 39 EUR",
    isAvailable = true,
    availabilityLabel = "testing does this show up?",
    isSelected = false,
    isUniqueSize = false,
    availableQuantity = 5
)
/**
 * Seven variants with ids 1 to 7, built by copying selectedVariant and changing a few fields; only
 * id 1 stays available, and id 7 also clears availabilityLabel to null.
 */
private val availableVariants = arrayListOf(
    selectedVariant,
    selectedVariant.copy(id = 2, title = "6Y US = 38.5 EUR", isAvailable = false),
    selectedVariant.copy(id = 3, title = "5.5Y US = 38 EUR", isAvailable = false),
    selectedVariant.copy(id = 4, title = "5Y US = 37.5 EUR", isAvailable = false),
    selectedVariant.copy(id = 5, title = "4.5Y US = 36.5 EUR", isAvailable = false),
    selectedVariant.copy(id = 6, title = "4Y US = 36 EUR", isAvailable = false),
    selectedVariant.copy(id = 7, title = "7Y US = 36 EUR", availabilityLabel = null, isAvailable = false)
)

/**
 * Picks the label and the enabled look from state, then draws a divider, an optional disclaimer
 * and either a clickable filled button or a disabled hollow one. A non-null label wins over every
 * state's text, but it does not change whether the button is enabled.
 */
@Composable
fun AddToCartButtonLarge(
    state: AddToCartButtonState,
    addToCartOutOfStockLabel: String? = null,
    label: String? = null,
    disclaimer: String? = null,
    qty: Int? = null,
    onClick: () -> Unit
) {
    // Default text is the quantity plural; a null qty counts as 1 both for choosing the plural
    // form and for the number put into the string. Every state except DEFAULT and the else branch
    // replaces it below.
    var buttonLabel = pluralStringResource(
        R.plurals.add_to_cart_with_qty_button_label,
        qty ?: 1,
        qty ?: 1
    )
    // Sold out, closed and upcoming sales show a disabled hollow button
    val isEnabled = when (state) {
        AddToCartButtonState.DEFAULT -> true
        AddToCartButtonState.SOLD_OUT -> {
            buttonLabel = stringResource(id = R.string.product_sold_out_label)
            false
        }
        // An empty custom label is treated like a missing one, so "" falls back to the standard
        // sold-out text instead of showing an empty button.
        AddToCartButtonState.CUSTOM_SOLD_OUT -> {
            buttonLabel = if (!addToCartOutOfStockLabel.isNullOrEmpty()) {
                addToCartOutOfStockLabel
            } else {
                stringResource(id = R.string.product_sold_out_label)
            }
            false
        }
        // The affiliate and no-variant states change the text but keep the button enabled, so
        // onClick still fires and the caller decides what that tap means.
        AddToCartButtonState.DEAL_AFFILIATE -> {
            buttonLabel = stringResource(id = R.string.btn_go_to_affiliate)
            true
        }
        AddToCartButtonState.NO_VARIANT_SELECTED -> {
            buttonLabel = stringResource(id = R.string.choose_option_new_travel_design)
            true
        }
        AddToCartButtonState.SALE_CLOSED -> {
            buttonLabel = stringResource(id = R.string.add_to_cart_button_sale_closed)
            false
        }
        AddToCartButtonState.OPENS_SOON -> {
            buttonLabel = stringResource(id = R.string.add_to_cart_button_opens_soon)
            false
        }
        else -> true
    }
    // Applied after the when, so it overrides even the sold-out texts; for example SOLD_OUT with
    // label "Notify me" shows "Notify me" on a disabled hollow button.
    if (label != null) {
        buttonLabel = label
    }

    Column(
        Modifier.padding(horizontal = Dimens.defaultPadding)
    ) {
        Divider(
            Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = Colors.grey1
        )
        if (disclaimer != null) {
            Text(
                text = disclaimer,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimens.defaultPadding, vertical = Dimens.smallPadding),
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
        // Only the filled button wires onClick; the hollow branch passes an empty lambda, so taps
        // in disabled states do nothing here.
        if (isEnabled) {
            FilledButton(buttonLabel) {
                onClick()
            }
        } else {
            HollowButton(
                Modifier
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 20.dp)
                    .fillMaxWidth(),
                buttonLabel,
                false
            ) {
            }
        }
    }
}

/**
 * Static banner built only from resources: a rounded grey pill with a checkmark and two
 * upper-cased title parts, followed by a detail line.
 */
@Composable
fun BestPriceGuarantee() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.doublePadding)
    ) {
        Row(
            modifier = Modifier
                .background(Colors.grey4,
                    RoundedCornerShape(20.dp)
                )
                .padding(Dimens.smallPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Color.Unspecified as the tint keeps the drawable's own colours instead of tinting
            // it.
            Icon(
                painterResource(R.drawable.best_price_checkmark),
                "checkmark",
                Modifier.size(16.dp),
                Color.Unspecified
            )
            Spacer(Modifier.size(Dimens.smallPadding))
            Text(
                text = stringResource(R.string.best_price_title_1).uppercase(),
                color = Colors.textGrey3,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.size(Dimens.smallPadding))
            Text(
                text = stringResource(R.string.best_price_title_2).uppercase(),
                color = Colors.textGrey3,
                fontSize = 12.sp
            )
        }
        Text(
            text = stringResource(R.string.best_price_details),
            color = Colors.textGrey3,
            fontSize = 12.sp
        )
    }
}

/**
 * Cross-selling row that shows deal cards; onClick gets the tapped suggestion and its position in
 * suggestions.
 */
@Composable
fun CrossSellingDeals(
    header: String,
    suggestions: List<CrossSellingSuggestion>,
    onClick: (CrossSellingSuggestion, Int) -> Unit
) {
    CrossSelling(
        false,
        header,
        suggestions,
        onClick
    )
}

/**
 * Cross-selling row that shows product cards; same callback contract as CrossSellingDeals.
 */
@Composable
fun CrossSellingProducts(
    header: String,
    suggestions: List<CrossSellingSuggestion>,
    onClick: (CrossSellingSuggestion, Int) -> Unit
) {
    CrossSelling(
        true,
        header,
        suggestions,
        onClick
    )
}

/**
 * One selectable deal option row: radio button, title, optional deposit prices, price line and an
 * availability tag. Sold-out rows ignore taps and are dimmed.
 */
@Composable
fun DealVariant(
    variant: DealVariant,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the padded margin is tappable too; drawWithContent comes
    // after padding, so the dimming covers only the area inside it.
    Row(
        modifier = Modifier
            .clickable {
                if (!variant.isSoldOut) onClick()
            }
            .fillMaxWidth()
            .padding(Dimens.smallPadding)
            .drawWithContent {
                // The content is drawn first and the rectangle second, so the translucent colour
                // lies on top of the row rather than under it.
                drawContent()
                // Dim sold-out variants with a translucent overlay
                if (variant.isSoldOut) {
                    this.drawRect(
                        color = Colors.blackTransparent1
                    )
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(8.dp))
        // First argument is the inverse of sold-out, the second is the selection flag taken
        // straight from the variant.
        CustomRadioButton(
            !variant.isSoldOut,
            variant.isSelected
        )
        Spacer(modifier = Modifier.width(10.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = variant.title,
                color = Colors.textGrey3,
                fontSize = 16.sp
            )
            // The deposit line appears only for a non-blank pay-now price; a null pay-later price
            // is passed into the format as an empty string, and the result goes through
            // htmlToAnnotatedString, so the resource may carry markup.
            if (variant.payNowPrice != null && variant.payNowPrice.isNotBlank()) {
                Text(
                    text = stringResource(
                        R.string.deposit_prices,
                        variant.payNowPrice,
                        variant.payLaterPrice ?: ""
                    ).htmlToAnnotatedString(),
                    color = Colors.textGrey3,
                    fontSize = 13.sp
                )
            }
            Spacer(modifier = Modifier.size(Dimens.defaultPadding))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                DealVariantPrice(
                    variant.discountPercentage,
                    variant.fullPrice,
                    variant.discountedPrice
                )
                // The almost-sold-out message is passed only while isAlmostSoldOut is true;
                // otherwise it is null and DealVariantAvailability draws nothing for an available
                // variant.
                DealVariantAvailability(
                    soldOut = variant.isSoldOut,
                    almostSoldOutLabel = if (variant.isAlmostSoldOut) variant.almostSoldOutMessage else null
                )
            }
        }
    }
}

/**
 * Sold-out wins over the almost-sold-out label because the when checks it first; with soldOut
 * false and a null label nothing is composed.
 */
@Composable
fun DealVariantAvailability(soldOut: Boolean, almostSoldOutLabel: String?) {
    when {
        soldOut -> {
            // Modifier order gives an outer end margin, then the background, then 2dp inner
            // padding, so the tinted box hugs the text with a small inset.
            Text(
                text = stringResource(R.string.sold_out_label),
                modifier = Modifier
                    .padding(end = Dimens.defaultPadding)
                    .background(Colors.greyTransparent1)
                    .padding(2.dp),
                color = Colors.textGrey3,
                fontSize = 14.sp,
                fontStyle = FontStyle.Italic,
            )
        }

        almostSoldOutLabel != null -> {
            Text(
                text = almostSoldOutLabel,
                modifier = Modifier
                    .padding(end = Dimens.defaultPadding)
                    .background(Colors.black1)
                    .padding(2.dp),
                color = Colors.white,
                fontSize = 12.sp,
                fontStyle = FontStyle.Italic,
            )
        }
    }
}

/**
 * Discounted price in bold, full price struck through, then the discount text in red only when
 * discountPercentage is non-null; a null value drops both the spacer and the text.
 */
@Composable
fun DealVariantPrice(
    discountPercentage: UiText?,
    fullPrice: String,
    discountedPrice: String
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = discountedPrice,
            color = Colors.textGrey3,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.size(10.dp))

        Text(
            text = fullPrice,
            style = TextStyle(
                textDecoration = TextDecoration.LineThrough
            ),
            color = Colors.textGrey8,
            fontSize = 14.sp
        )

        discountPercentage?.let {
            Spacer(modifier = Modifier.size(10.dp))
            Text(
                text = it.asString(),
                color = Colors.red1,
                fontSize = 16.sp
            )
        }
    }
}

/**
 * Stacks one DealVariant per entry with a divider after each, the last included; an empty list
 * yields an empty column.
 */
@Composable
fun DealVariants(
    modifier: Modifier = Modifier,
    variants: List<DealVariant>,
    onVariantSelected: (DealVariant) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each row's click is forwarded with that row's variant object, so the caller gets the
        // variant itself rather than an index.
        variants.forEach { variant ->
            DealVariant(variant = variant) { onVariantSelected(variant) }
            Divider()
        }
    }
}

/**
 * availableUntil is compared with Date().time, so it is an epoch time in milliseconds. Example:
 * two hours left gives 7,200,000 ms, below the 86,400,000 ms of one day, so the formatter returns
 * text; three days left gives null.
 */
@Composable
fun DetailsCountDown(availableUntil: Long) {
    // When getTimeLeftInMillis returns null, nothing is rendered. The formatter gives the time
    // left only in the last day; earlier it gives null.
    getTimeLeftInMillis(availableUntil)?.let { timeLeftInMillis ->
        BasicCountDown(timeLeftInMillis, { t -> if (t < TimeUnit.DAYS.toMillis(1)) TimeUtils.formatRemainingTimeDays(t) else null })
    }
}

/**
 * Red 55dp circle drawn behind centred white text; for discount 30 the text is "-30%".
 */
@Composable
fun DiscountBubble(discount: Int) {
    val discountText = "-$discount%"

    Box(
        modifier = Modifier
            .size(55.dp)
            .drawBehind { drawCircle(color = Colors.red1) },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = discountText,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Horizontal pager over image URLs with a dot indicator; a tap reports the index of the page that
 * was tapped.
 */
@Composable
fun ImageCarousel(
    modifier: Modifier = Modifier,
    images: List<String>,
    imageSelection: Int,
    onClick: (Int) -> Unit
) {
    // pageCount is a lambda that reads images.size each time, so the pager follows changes in the
    // list size.
    val pagerState = rememberPagerState(
        pageCount = {
            images.size
        }
    )
    // Keyed on imageSelection, so it runs on first composition and again only when the selection
    // changes; scrollToPage jumps without animation. Changing images with the same selection does
    // not re-run it.
    LaunchedEffect(imageSelection) {
        pagerState.scrollToPage(imageSelection)
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HorizontalPager(
            state = pagerState
        ) {
            // it is the page index, used both to pick the image and as the value sent to onClick.
            AsyncImage(
                model = images[it],
                contentDescription = "product image",
                modifier = Modifier
                    .aspectRatio(1.5f)
                    .fillMaxWidth()
                    .clickable { onClick(it) },
                placeholder = debugPlaceholder(R.drawable.dummy_product_image)
            )
        }
        // With one image or none the indicator is replaced by a 5dp spacer, which keeps a little
        // space below the pager.
        if (images.size > 1) {
            NewPagerIndicator(
                modifier = Modifier.padding(horizontal = Dimens.doublePadding, vertical = Dimens.defaultPadding),
                pagerState = pagerState,
                pageCount = images.size,
                indicatorWidth = 5.dp,
                spacing = 4.dp,
                activeColor = Colors.red1,
                inactiveColor = Colors.grey6
            )
        } else {
            Spacer(modifier = Modifier.height(5.dp))
        }
    }
}

/**
 * Static block built from resources: a smiley, an upper-cased title and a detail text, centred.
 */
@Composable
fun NoStressGuarantee() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.defaultPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(id = R.drawable.smiley),
                contentDescription = "smiley",
                modifier = Modifier
                    .size(18.dp)
            )
            Spacer(modifier = Modifier.size(Dimens.smallPadding))
            Text(
                text = stringResource(id = R.string.no_stress_title).uppercase(),
                color = Colors.textGrey3,
                fontWeight = FontWeight.Bold
            )
        }
        Spacer(modifier = Modifier.size(Dimens.defaultPadding))
        Text(text = stringResource(id = R.string.no_stress_details),
            color = Colors.textGrey3
        )
    }
}

/**
 * Price header: discounted price, an optional struck-through full price with a prefix label, a
 * discount bubble, and an optional free-shipping line. animateContentSize animates the height when
 * the shipping line appears or goes away.
 */
@Composable
fun ProductPrice(
    modifier: Modifier = Modifier,
    fullPrice: String?,
    discountedPrice: UiText,
    discount: Int,
    freeShippingMessage: String?
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(Dimens.doublePadding)
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 60dp row height leaves room for the 55dp DiscountBubble, so the row keeps its height
        // whether or not the bubble is showing.
        Row(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = discountedPrice.asString(),
                    color = Color.Black,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                AnimatedVisibility(
                    visible = fullPrice != null,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    // fullPrice is still nullable inside this block and may already be null while
                    // the fade-out runs; the elvis then leaves only the label followed by a space.
                    val annotatedString = buildAnnotatedString {
                        append(stringResource(id = R.string.header_label_product_value) + " ")

                        withStyle(style = SpanStyle(textDecoration = TextDecoration.LineThrough)) {
                            append(fullPrice ?: "")
                        }
                    }
                    Text(
                        text = annotatedString,
                        color = Color.Black,
                        fontSize = 14.sp
                    )
                }
            }
            // Zero or a negative discount hides the bubble; moving between zero and a positive
            // value fades it in or out.
            AnimatedVisibility(
                visible = discount > 0,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                DiscountBubble(discount)
            }
        }

        if (freeShippingMessage != null) {
            Spacer(modifier = Modifier.height(10.dp))

            FreeShippingCheckMessage(text = freeShippingMessage)
        }
    }
}

/**
 * Same "-N%" text as DiscountBubble, but inside a 45dp tall pill whose 50dp corner radius is more
 * than half the height, which makes the ends fully round.
 */
@Composable
fun DiscountPill(discount: Int) {
    Column(
        modifier = Modifier
            .height(45.dp)
            .clip(RoundedCornerShape(50.dp))
            .background(orange)
            .padding(Dimens.halfPadding, 0.dp, Dimens.halfPadding, 0.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "-$discount%",
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Share icon button; the clip makes its pressed ripple round.
 */
@Composable
fun ImageShare(onClick: () -> Unit) {
    IconButton(
        onClick = onClick, modifier = Modifier.clip(RoundedCornerShape(50.dp))
    ) {
        Icon(Icons.Rounded.Share, "Share", tint = Color.Black)
    }
}

// Draws the product variant and quantity selectors; each is shown only when its value is present.
@Composable
fun ProductVariantAndQuantity(
    modifier: Modifier = Modifier,
    selectedVariant: String?,
    qty: Int?,
    onVariantClick: () -> Unit,
    onQuantityClick: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = 14.dp,
                top = Dimens.defaultPadding,
                end = 14.dp,
                bottom = Dimens.doublePadding
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The variant selector always passes isOutOfStock as false and forwards the tap to
        // onVariantClick without arguments.
        selectedVariant?.let {
            DropDownSelector(
                selectorText = selectedVariant,
                label = stringResource(id = R.string.available_sizes),
                isOutOfStock = false,
                onClick = { onVariantClick() }
            )
        }
        // The spacer is part of the quantity block, so when selectedVariant is null the quantity
        // selector starts with 10dp of space above it. A qty of 0 is still shown, as "0".
        qty?.let {
            Spacer(modifier = Modifier.height(10.dp))
            DropDownSelector(
                selectorText = "$qty",
                label = stringResource(id = R.string.quantity),
                isOutOfStock = false,
                onClick = { onQuantityClick() }
            )
        }
    }
}

/**
 * 117dp wide product card: image, name cut to two lines with an ellipsis, and a right-aligned
 * price pair; a tap anywhere on the card calls onClick.
 */
@Composable
fun RelatedProductSuggestion(
    suggestion: CrossSellingSuggestion,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(Dimens.smallPadding)
            .width(117.dp)
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AsyncImage(
            model = suggestion.imageUrl,
            contentDescription = "Related Product",
            modifier = Modifier.size(117.dp, 130.dp),
            placeholder = debugPlaceholder(R.drawable.dummy_product_image)
        )
        Text(
            text = suggestion.name,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = Dimens.defaultPadding,
                    vertical = 0.dp
                ),
            fontWeight = FontWeight.Medium,
            color = Colors.textGrey3,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            fontSize = 14.sp
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The full price comes first, struck through in a lighter grey, then the bold current
            // price.
            Text(
                text = suggestion.priceFull,
                color = Colors.textGrey6,
                fontSize = 14.sp,
                style = TextStyle(
                    textDecoration = TextDecoration.LineThrough
                )
            )
            Spacer(modifier = Modifier.size(Dimens.smallPadding))
            Text(
                text = suggestion.priceValue,
                fontWeight = FontWeight.Bold,
                color = Colors.textGrey3,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Delivery, minimum order and shipping cost lines; each is skipped when its value is missing.
 */
@Composable
fun ShippingInfo(
    deliveryDate: String?,
    shippingCost: String?,
    shippingCostDisclaimer: String?,
    minOrder: String?,
    isFreeShipping: Boolean,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = Dimens.defaultPadding,
                vertical = Dimens.doublePadding
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An empty deliveryDate is treated like null, so the delivery row and icon are skipped.
        if (!deliveryDate.isNullOrEmpty()) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    painterResource(id = R.drawable.ic_delivery),
                    contentDescription = "Delivery icon"
                )
                Spacer(modifier = Modifier.size(Dimens.smallPadding))
                Text(
                    text = deliveryDate,
                    color = Colors.textGrey3,
                    fontSize = 14.sp
                )
            }
        }

        // Only null hides the minimum-order text; an empty string still adds the spacer and an
        // empty red text.
        minOrder?.let {
            Spacer(modifier = Modifier.size(Dimens.defaultPadding))
            Text(
                text = minOrder,
                color = Colors.red5,
                fontSize = 14.sp
            )
        }
        // Shipping cost is only shown when shipping is not free
        shippingCost?.let {
            if (!isFreeShipping) {
                ShippingCost(it, shippingCostDisclaimer)
            }
        }
    }
}

/**
 * Centred out-of-stock notice on a grey box with a thin line along its top edge.
 */
@Composable
fun SoldOutMessage() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // Modifier order matters: the background is painted first, drawBehind then puts the 1dp
        // line at y 0 across the full width of the padded box, and the text is drawn over both.
        Text(
            text = stringResource(R.string.out_of_stock_message),
            modifier = Modifier
                .background(Colors.grey1)
                .drawBehind {
                    drawLine(
                        color = Colors.textGrey3,
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        strokeWidth = 1.dp.toPx()
                    )
                }
                .padding(horizontal = 20.dp, vertical = 10.dp),
            color = Colors.textGrey3,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Optional brand, title and subtitle; each is skipped when null or blank, so an all-blank call
 * gives an empty column.
 */
@Composable
fun TitleSection(
    modifier: Modifier = Modifier,
    brand: String? = null,
    title: String? = null,
    subTitle: String? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (!brand.isNullOrBlank()) {
            // offset moves the brand down by 5dp when drawn without changing its measured size, so
            // the brand sits closer to the title.
            Text(
                text = brand,
                modifier = Modifier.offset(y = 5.dp),
                color = Colors.textGrey3,
                fontSize = 15.sp
            )
        }
        if (!title.isNullOrBlank()) {
            // Only the title is selectable, so a user can copy it with a long press.
            SelectionContainer {
                Text(
                    text = title,
                    color = Colors.textGrey3,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        if (!subTitle.isNullOrBlank()) {
            Text(
                text = subTitle,
                color = Colors.textGrey3,
                fontSize = 16.sp
            )
        }
    }
}

/**
 * Sheet content for picking a variant: a header with a close button, a divider and a lazy list of
 * variant rows.
 */
@Composable
fun VariantPicker(
    variants: List<ProductVariant>,
    onVariantSelected: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier.padding(bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 3.dp)
                .height(56.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all width left after the close button, which keeps the
            // button at the right edge; maxLines = 1 keeps the header to a single line within its
            // 56dp.
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.select_variant_button_label),
                fontWeight = FontWeight.W500,
                fontSize = 17.0.sp,
                color = Colors.textGrey3,
                maxLines = 1
            )

            IconButton(
                onClick = onDismiss,
                content = {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = null
                    )
                }
            )
        }

        Divider(
            color = Colors.grey,
            thickness = 1.dp
        )

        // LazyColumn composes only the rows on screen, so long variant lists do not build every
        // row at once.
        LazyColumn {
            // The callback gets the item's position in variants, not any id from the variant, so
            // the caller must look it up in this same list. Only available rows can be picked.
            itemsIndexed(variants) { index, item ->
                VariantPickerRow(
                    Modifier.fillMaxWidth().padding(horizontal = Dimens.doublePadding),
                    item
                ) { if (item.isAvailable) onVariantSelected(index) }
            }
        }
    }
}

/**
 * Hosts the description view inside Compose: factory builds the view once, and update calls
 * setData on first composition and again each time descriptionHtml changes.
 */
@Composable
fun WebViewDescription(descriptionHtml: String) {
    AndroidView(
        factory = {
            WebViewDescriptionView(it)
        },
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        update = { view ->
            view.setData(descriptionHtml)
        }
    )
}

/**
 * Returns milliseconds until dealEnd, or null when dealEnd is null or already past. Example:
 * dealEnd 5,000 ms after now returns 5000; exactly now returns 0, since only negative values are
 * turned into null.
 */
private fun getTimeLeftInMillis(dealEnd: Long?): Long? {
    if (dealEnd == null) {
        return null
    }
    val timeLeft = dealEnd - Date().time
    return if (timeLeft < 0) null else timeLeft
}

/**
 * Gift form: explanation texts, a single-line recipient field and a disclaimer. The field is
 * controlled by the caller: it shows recipientName and only reports edits, so the caller must pass
 * the new value back for typing to show.
 */
@Composable
fun BuyAsGift(
    recipientName: String,
    onRecipientChanged: (String) -> Unit
) {
    // Read once per composition so the keyboard Done action can take focus off the field.
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .padding(horizontal = Dimens.doublePadding, vertical = Dimens.defaultPadding)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_buy_as_gift),
                contentDescription = "gift"
            )
            Spacer(modifier = Modifier.size(Dimens.defaultPadding))
            Column {
                Text(
                    text = stringResource(id = R.string.buy_as_a_gift),
                    color = Colors.red1,
                    fontSize = 18.sp,
                    fontStyle = FontStyle.Italic
                )
                Text(
                    text = stringResource(id = R.string.buy_as_gift_explanation),
                    color = Colors.textGrey3,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(modifier = Modifier.size(Dimens.doublePadding))
        }
        Spacer(modifier = Modifier.size(Dimens.defaultPadding))
        OutlinedTextField(
            value = recipientName,
            onValueChange = onRecipientChanged,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = stringResource(id = R.string.buy_as_gift_recipient_name)) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
            singleLine = true,
            maxLines = 1,
            shape = RoundedCornerShape(0.dp)
        )
        Spacer(modifier = Modifier.size(Dimens.defaultPadding))
        Text(
            text = stringResource(id = R.string.buy_as_gift_disclaimer),
            color = Colors.textGrey3,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shared body of both cross-selling rows: a grey header, then a horizontal lazy list in which
 * every card uses the same type chosen by isProduct.
 */
@Composable
private fun CrossSelling(
    isProduct: Boolean,
    header: String,
    suggestions: List<CrossSellingSuggestion>,
    onClick: (CrossSellingSuggestion, Int) -> Unit
) {
    Column() {
        Text(
            text = header,
            modifier = Modifier
                .background(Colors.grey4)
                .fillMaxWidth()
                .padding(
                    horizontal = Dimens.defaultPadding,
                    vertical = Dimens.doublePadding
                ),
            color = Colors.textGrey3,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        // rememberLazyListState keeps the scroll position across recompositions of this row.
        LazyRow(
            state = rememberLazyListState(),
            content = {
                itemsIndexed(
                    suggestions,
                    key = { index, _ -> index }
                ) { index, suggestion ->
                    CrossSellingItem(
                        suggestion = suggestion,
                        isProduct = isProduct,
                        onClick = { onClick(suggestion, index) }
                    )
                }
            }
        )
    }
}

/**
 * One card of a cross-selling row: a product card or a deal card, as the whole row is.
 */
@Composable
fun CrossSellingItem(
    suggestion: CrossSellingSuggestion,
    isProduct: Boolean,
    onClick: () -> Unit
) {
    if (isProduct) {
        RelatedProductSuggestion(suggestion, onClick)
    } else {
        RelatedDealSuggestion(suggestion, onClick)
    }
}

// Clickable card with a rounded deal image under a gradient overlay, the deal name and its prices.
@Composable
fun RelatedDealSuggestion(suggestion: CrossSellingSuggestion, onClick: () -> Unit) {
    // Fixed 280 by 115dp card. clickable comes after the size modifiers, so only the card, not its
    // outer padding, takes taps.
    Box(
        modifier = Modifier
            .padding(
                vertical = Dimens.doublePadding,
                horizontal = Dimens.smallPadding
            )
            .height(115.dp)
            .width(280.dp)
            .clickable { onClick() }
    ) {
        // clip sits inside drawWithContent, so the image is rounded first and the gradient is then
        // drawn over it with the same 30 px corner radius, which keeps the overlay's corners
        // aligned with the image.
        AsyncImage(
            model = suggestion.imageUrl,
            contentDescription = "Related Deal",
            modifier = Modifier
                .fillMaxSize()
                .drawWithContent {
                    drawContent()
                    // Both points use infinite x, which Compose maps to the right edge, and y runs
                    // from the top to an infinite bottom mapped to the height; the gradient
                    // therefore runs straight from top to bottom.
                    drawRoundRect(
                        brush = Brush.linearGradient(
                            colors = Colors.crossSellingGradient,
                            start = Offset(Float.POSITIVE_INFINITY, 0F),
                            end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY),
                        ),
                        cornerRadius = CornerRadius(30f, 30f)
                    )
                }
                .clip(RoundedCornerShape(30f)),
            placeholder = debugPlaceholder(R.drawable.dummy_deal_image),
        )
        // Bottom arrangement puts the name and prices at the lower edge of the image, where the
        // gradient sits behind them.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = Dimens.defaultPadding, vertical = 0.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = suggestion.name,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = Colors.white,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The price row gets another defaultPadding at the start, so it sits further in than
            // the name above it.
            Row(
                modifier = Modifier.padding(start = Dimens.defaultPadding),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = suggestion.priceFull,
                    fontSize = 14.sp,
                    style = TextStyle(
                        textDecoration = TextDecoration.LineThrough
                    ),
                    color = Colors.white,
                )
                Spacer(modifier = Modifier.size(Dimens.smallPadding))
                // priceLabel is drawn small between the struck-through full price and the large
                // priceValue.
                Text(
                    text = suggestion.priceLabel,
                    fontSize = 10.sp,
                    color = Colors.white,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.size(Dimens.smallPadding))
                Text(
                    text = suggestion.priceValue,
                    fontSize = 18.sp,
                    color = Colors.white,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
