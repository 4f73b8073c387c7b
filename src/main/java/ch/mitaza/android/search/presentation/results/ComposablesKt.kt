/*
 * Renders search result cards in Jetpack Compose: a deal card from SaleData and a product card
 * from ProductData. In both cards, images come either from drawable resource ids or from URLs, and
 * a non-null resource list or id always wins over URLs. ProductItem picks a price block by
 * business unit. It then chooses one of two bottom layouts from showing_tier_prices: either a tier
 * message with a cart button inside the price column, or a plain tier text followed by a separate
 * free-shipping row with a cart button. Cart taps go back through onAddToCartClick with the tapped
 * ProductData as argument.
 */
package ch.mitaza.android.search.presentation.results

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import ch.mitaza.android.ui.common.FreeShippingCheckMessageSmall
import ch.mitaza.android.ui.composables.AddToCartIconButton
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.ui.composables.RecentlyViewedLabel
import ch.mitaza.android.ui.composables.isAvailable
import ch.mitaza.android.ui.filters.SaleType
import ch.mitaza.android.search.presentation.view.DiscountedPrice
import ch.mitaza.android.search.presentation.view.FullPrice

/**
 * Deal card with an image header carrying optional corner labels, then a row with title and
 * subtitle on the left and an optional price on the right. isTablet only matters when the subtitle
 * is missing; onClick may be null.
 */
@Composable
fun DealItem(
    saleData: SaleData,
    isTablet: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // Padding comes before clickable, so the 4/4/4/8 dp outer margin lies outside the tappable
    // area.
    Card(
        modifier = Modifier
            .padding(4.dp, 4.dp, 4.dp, 8.dp)
            .clickable {
                // With a null onClick the tap is still handled by clickable, but nothing is
                // invoked.
                onClick?.invoke()
            },
        shape = RoundedCornerShape(3.dp),
        elevation = 4.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // Image() returns Unit, not null, so the elvis branch runs only when imageRes is
                // null. If both imageRes and imageUrl are null, no image is drawn and the labels
                // sit in an empty box.
                saleData.imageRes?.let {
                    Image(
                            painter = painterResource(id = it),
                            contentDescription = "deal image",
                        )
                } ?: saleData.imageUrl?.let {
                    // The 120 dp minimum height reserves space while the URL loads. FillWidth
                    // scales the loaded image to the card width.
                    AsyncImage(model = it,
                        contentDescription = "deal image",
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 120.dp)
                        ,
                        contentScale= ContentScale.FillWidth
                    )
                }

                // The outer let passes the nullable value through, so only the inner ?.let acts as
                // the null check. The label is pinned to the bottom-start corner of the image box.
                saleData.availableUntil.let {
                    it?.let { it1 ->
                        AvailabilityLabel(
                            until= it1,
                            modifier=Modifier
                                .padding(bottom=Dimens.defaultPadding)
                                .align(Alignment.BottomStart))
                    }
                }
                // Pinned to the bottom-end corner, so this label and the availability label can
                // both show on opposite sides.
                saleData.extraInfo.let {
                    it?.let { extraInfo ->
                        RightLabel(
                            text=extraInfo.label,
                            drawableResId=extraInfo.icon.drawableRes,
                            modifier=Modifier
                                .padding(bottom=Dimens.defaultPadding)
                                .align(Alignment.BottomEnd))
                    }
                }
            }
            // SpaceBetween pushes the price block to the right edge, with the text column on the
            // left.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(Dimens.defaultPadding),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives this column whatever width remains after the unweighted price
                // text is measured, so long titles wrap instead of pushing the price out.
                Column(
                    modifier = Modifier.wrapContentHeight()
                        .weight(1f)
                ) {
                    saleData.title?.let {
                        Text(
                            text = it,
                            fontSize = 16.sp
                        )
                    }
                    // On tablets a missing subtitle is replaced by a fixed 24 dp gap; on phones
                    // nothing takes its place.
                    if(saleData.subTitle!=null){
                        Text(
                            text = saleData.subTitle,
                            fontSize = 12.sp,
                            modifier = Modifier.padding(top = Dimens.smallPadding)
                        )
                    } else if(isTablet){
                        Spacer(modifier = Modifier.height(24.dp))
                    }
                }
                // Builds one annotated string: a small 10 sp label followed by a space, then the
                // bold red value. For example, label "from" and value 9 give "from 9". If both
                // parts are null, an empty Text is still placed.
                saleData.pricing?.let{ pricing ->
                    Text(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        text = buildAnnotatedString {
                            pricing.label?.let{
                                withStyle(style = SpanStyle(fontSize = 10.sp)) {
                                    append("$it ")
                                }
                            }
                            pricing.value?.let{
                                withStyle(style = SpanStyle(
                                    color = Colors.red1,
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 16.sp
                                )) {
                                    append("$it")
                                }
                            }
                        }
                    )
                }
            }

        }

    }
}


/**
 * Product tile with a swipeable image pager, status labels, brand and title, a price block, and a
 * cart button placed by showing_tier_prices. A translucent overlay is drawn when the product is
 * sold out.
 */
@Composable
fun ProductItem(
    productData: ProductData,
    onAddToCartClick: ((ProductData) -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    // True selects ProductItemPrice (discounted/full price); any other business unit gets
    // ProductItemDiscount.
    val isProduct = productData.businessUnit == SaleType.PRODUCT
    // Uses the same precedence as the pager content: a non-null imageRes decides the count even
    // when it is empty. Example: imageRes null and three imageUrls give 3 pages; both null give 0
    // pages.
    val imageCount = productData.imageRes?.size ?: productData.imageUrls?.size ?: 0
    // Zero corner radius and zero elevation make this card flat, unlike the deal card.
    Card(
        modifier = Modifier
            .padding(5.dp)
            .clickable { onClick?.invoke() },
        shape = RoundedCornerShape(0),
        elevation = 0.dp
    ) {
        // This Box lets the sold-out overlay, declared after the column, be drawn on top of it
        // with matchParentSize.
        Box(contentAlignment = Alignment.Center) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    // The page count is supplied as a lambda reading imageCount, so the pager
                    // always has as many pages as the chosen image list.
                    val state = rememberPagerState { imageCount }
                    Column (horizontalAlignment = Alignment.CenterHorizontally) {
                        // beyondViewportPageCount = 1 keeps one extra page composed on each side,
                        // so the neighbouring image is already loading before a swipe. The lambda
                        // parameter is the page index, and it stays in range because imageCount
                        // was taken from the same list.
                        HorizontalPager(
                            state = state,
                            modifier = Modifier.padding(
                                start = Dimens.smallPadding,
                                top = Dimens.smallPadding,
                                end = Dimens.smallPadding
                            ),
                            beyondViewportPageCount = 1,
                        ) { count ->
                            productData.imageRes?.let {
                                Image(
                                    painter = painterResource(id = it[count]),
                                    contentDescription = "product image",
                                    modifier = Modifier
                                        .height(180.dp)
                                        .fillMaxWidth(),
                                )
                            } ?: productData.imageUrls?.let {
                                AsyncImage(
                                    model = it[count],
                                    contentDescription = "product image",
                                    modifier = Modifier
                                        .height(180.dp)
                                        .fillMaxWidth(),
                                    contentScale = ContentScale.Fit
                                )
                            }
                        }
                        // The indicator appears only with two or more images; otherwise a 5 dp
                        // spacer takes its place.
                        if (imageCount > 1) {
                            NewPagerIndicator(
                                pagerState = state,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 10.dp),
                                pageCount = imageCount,
                                activeColor = Colors.red1,
                                inactiveColor = Colors.grey6,
                                indicatorWidth = 5.dp,
                                spacing = 4.dp
                            )
                        } else {
                            Spacer(Modifier.height(5.dp))
                        }
                    }
                    // The availability label shows only when the item is neither sold out nor in a
                    // closed sale. It is drawn with SoldOutLabel at the top-end corner.
                    if (!productData.isSoldOut && !productData.isSaleClosed) {
                        productData.availabilityLabel?.let {
                            SoldOutLabel(
                                text = it, modifier =
                                Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(top = 10.dp)
                            )
                        }
                    }
                    // Bottom padding of 42 dp lifts the label above the bottom edge of the image
                    // box, which includes the indicator row.
                    if (productData.isRecentlyViewed) {
                        RecentlyViewedLabel(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(start = 3.dp, bottom = 42.dp)
                        )
                    }
                }
                // Brand always takes one line, using an empty string when it is null, so tiles
                // with and without a brand keep the same layout.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 10.dp,
                            top = Dimens.smallPadding,
                            end = 10.dp
                        ),
                    maxLines = 1,
                    text = productData.brand ?: "",
                    style = TextStyle(
                        color = Colors.textGrey3,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Light
                    )
                )
                // minLines and maxLines of 2 reserve exactly two lines for any title. A null title
                // removes the block entirely.
                productData.title?.let {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 10.dp,
                                top = Dimens.smallPadding,
                                end = 10.dp
                            ),
                        maxLines = 2,
                        minLines = 2,
                        text = it,
                        style = TextStyle(
                            color = Colors.textGrey3,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Normal
                        )
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
                // True only when there is no free-shipping message and the cart state reports
                // available. Example: a message present gives false, so the tier text goes here as
                // plain text and the cart button moves to FreeShippingAndCartBtn below.
                val showing_tier_prices =
                    productData.freeShippingMessage == null && productData.addToCartState.isAvailable()
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 10.dp, end = 16.dp, bottom = 5.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    if (isProduct) {
                        ProductItemPrice(productData)
                    } else {
                        ProductItemDiscount(productData)
                    }
                    if (showing_tier_prices) {
                        TierPricesAndCartBtn(productData, onAddToCartClick)
                    } else {
                        // A -2 dp offset pulls the tier text up toward the price. A missing
                        // message renders as an empty line.
                        Text(
                            modifier = Modifier.offset(y = (-2).dp),
                            text = productData.priceTierMessage?.asString() ?:"",
                            style = TextStyle(color = Colors.textGrey8, fontSize = 12.sp)
                        )
                    }
                }
                // bottom sticky freeshipping and add to cart btn
                if (!showing_tier_prices) {
                    // Runs in exactly the opposite case from TierPricesAndCartBtn, so every tile
                    // shows one cart button.
                    FreeShippingAndCartBtn(productData, onAddToCartClick)
                }
            }

            // overlay if sold out
            if (productData.isSoldOut) {
                // A 20% grey wash over the whole tile, drawn last so it sits above all content.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(Color.Gray.copy(alpha = 0.2f))
                )
            }
        }
    }
}

/**
 * Shows a light grey 12 sp label followed by the medium-weight value with a leading space. For
 * example, label "A" and value 5 give "A 5". Nothing is drawn when pricing is null.
 */
@Composable
fun ProductItemDiscount(productData: ProductData) {
    productData.pricing?.let{ pricing ->
        Text(
            text = buildAnnotatedString {
                pricing.label?.let {
                    withStyle(
                        style = SpanStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Light,
                            color = Colors.textGrey7
                        )
                    ) {
                        append(it)
                    }
                }
                pricing.value?.let {
                    withStyle(
                        style = SpanStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            color = Colors.black2
                        )
                    ) {
                        append(" $it")
                    }
                }
            }
        )
    }
}

/**
 * Places the discounted price and then the full price side by side. alignByBaseline lines up their
 * text baselines despite the 18 sp and 14 sp sizes, overriding the row's bottom alignment for
 * these two children.
 */
@Composable
fun ProductItemPrice(productData: ProductData) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
        modifier = Modifier.padding(top = Dimens.smallPadding)
    ) {
        productData.discountedPrice?.let {
            DiscountedPrice(
                price = it,
                modifier = Modifier
                    .padding(end = 6.dp)
                    .alignByBaseline(),
                fontWeight = FontWeight.Medium,
                fontSize = 18.sp
            )
        }
        productData.fullPrice?.let {
            FullPrice(
                price = it,
                modifier = Modifier
                    .padding(end = 6.dp)
                    .alignByBaseline(),
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Cart row used inside the price column when showing_tier_prices holds. The tier message takes the
 * free width, and the button sits at the end.
 */
@Composable
private fun TierPricesAndCartBtn(
    productData: ProductData,
    onAddToCartClick: ((ProductData) -> Unit)?) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        // A null priceTierMessage, or a null asString() result, falls through to the weighted
        // spacer, which keeps the button right-aligned.
        productData.priceTierMessage?.asString()?.let { priceTierMessage ->
            Text(
                modifier = Modifier.weight(1f),
                text = priceTierMessage,
                style = TextStyle(color = Colors.textGrey8, fontSize = 12.sp)
            )
        }?: run {
            Spacer(modifier = Modifier.weight(1f))
        }
        // A null onAddToCartClick leaves the button drawn but not clickable.
        AddToCartIconButton(
            modifier = Modifier.padding(bottom = 1.dp),
            btnState = productData.addToCartState,
            qty = productData.qty,
            onClick = onAddToCartClick?.let { onAdd -> { onAdd(productData) } }
        )
    }
}

/**
 * Cart row used below the price column when tier prices are not shown. Its 10/16/5 dp padding
 * matches the price column, so the two stay aligned.
 */
@Composable
private fun FreeShippingAndCartBtn(
    productData: ProductData,
    onAddToCartClick: ((ProductData) -> Unit)?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 10.dp,
                end = 16.dp,
                bottom = 5.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        // Without a free-shipping message, the weighted spacer still pushes the button to the end.
        productData.freeShippingMessage?.let { freeShippingMessage ->
            FreeShippingCheckMessageSmall(
                modifier = Modifier
                    .weight(1f)
                    .padding(bottom = 2.dp),
                text = freeShippingMessage
            )
        } ?: run {
            Spacer(modifier = Modifier.weight(1f))
        }
        // Wraps the callback so the button passes this tile's productData. A null callback stays
        // null.
        AddToCartIconButton(
            modifier = Modifier.padding(bottom = 1.dp),
            btnState = productData.addToCartState,
            qty = productData.qty,
            onClick = onAddToCartClick?.let { onAdd -> { onAdd(productData) } }
        )
    }
}
