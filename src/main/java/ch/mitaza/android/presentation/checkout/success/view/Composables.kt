/*
 * Builds the Compose UI for a checkout success screen: a summary card and a list of the checkout's
 * items. CheckoutSuccessDetailsView shows fixed titles, the merchant ID, the transaction number,
 * the paid amount and an optional saving, then passes any gift data to GiftEarnedToDisplay.
 * CheckoutItems walks the item list and sends each entry to CheckoutCategoryHeaderInfo or
 * CheckoutRegularItemInfo by subtype. Regular items end with PriceAndQtySection, which uses the
 * private Prices row. These composables hold no state of their own and read only their arguments
 * and Android resources.
 */
package ch.mitaza.android.presentation.checkout.success.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.presentation.checkout.success.data.CheckoutSuccessData
import ch.mitaza.android.presentation.customviews.GiftEarnedView
import ch.mitaza.android.presentation.customviews.checkoutitems.data.CheckoutItem
import ch.mitaza.android.ui.common.VerticalDivider
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.util.debugPlaceholder
import coil.compose.AsyncImage

/**
 * Stacks up to three optional text lines for an earned gift. Each null field is skipped entirely,
 * so data whose fields are all null still composes an empty column that takes up its 16dp top
 * padding.
 */
@Composable
fun GiftEarnedToDisplay(giftEarnedData: GiftEarnedView.Data) {
    // The two padding calls add up: 20dp on both sides from the first and 16dp on top from the
    // second.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .padding(top = 16.dp)
    ) {
        giftEarnedData.label?.let {
            Text(
                text = it,
                color = Colors.textGrey3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
        giftEarnedData.subLabel?.let {
            Text(
                text = it,
                color = Colors.red5,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }

        giftEarnedData.value?.let {
            Text(
                text = it,
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                style = TextStyle(
                    fontStyle = FontStyle.Italic
                )
            )
        }
    }
}

@Composable
fun CheckoutSuccessDetailsView(checkoutSuccessData: CheckoutSuccessData) {
    // Padding comes before shadow in the chain, so the shadow is drawn around the inset area
    // rather than the full allotted width.
    Card(
        modifier = Modifier
            .padding(horizontal = 6.dp, vertical = Dimens.smallPadding)
            .shadow(elevation = Dimens.cardElevation, spotColor = Colors.grey3)
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Title and subtitle come from string resources rather than from checkoutSuccessData,
            // so they are identical for every transaction.
            Text(
                text = stringResource(id = R.string.msg_checkout_success_title),
                fontSize = 18.sp,
                color = Colors.textGrey3,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .background(Colors.white)
                    .fillMaxWidth()
                    .padding(top = 6.dp, bottom = 6.dp)
            )
            Text(
                text = stringResource(id = R.string.msg_checkout_success_subtitle),
                fontSize = 14.sp,
                color = Colors.textGrey3,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .background(Colors.white)
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp)
                    .padding(top = 6.dp, bottom = 6.dp),
            )

            Divider(
                color = Colors.grey6, modifier = Modifier
                    .padding(top = Dimens.defaultPadding, bottom = Dimens.defaultPadding)
            )

            // Detail block of label/value rows; each value follows its label directly instead of
            // being pushed to the right edge.
            Column(modifier = Modifier.padding(bottom = 8.dp)) {
                Row(modifier = Modifier.padding(top = 8.dp), verticalAlignment = Alignment.Top) {
                    Text(
                        text = "Merchant ID:",
                        fontSize = 16.sp,
                        color = Colors.textGrey3,
                        modifier = Modifier.padding(start = 16.dp)
                    )
                    // The merchant ID value is read from a string resource, so it is fixed by the
                    // build and does not depend on the transaction data.
                    Text(
                        text = stringResource(R.string.merchant_id),
                        fontSize = 16.sp,
                        color = Colors.textGrey3,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 5.dp)
                    )
                }
                Row(modifier = Modifier.padding(top = 8.dp), verticalAlignment = Alignment.Top) {
                    Text(
                        text = "Transaction number:",
                        fontSize = 16.sp,
                        color = Colors.textGrey3,
                        modifier = Modifier.padding(start = 16.dp)
                    )
                    Text(
                        text = checkoutSuccessData.transactionNumber,
                        fontSize = 16.sp,
                        color = Colors.textGrey3,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 5.dp)
                    )
                }

                // A single padding value here insets the divider on all four sides, unlike the
                // top/bottom-only divider above.
                Divider(color = Colors.grey6, modifier = Modifier.padding(Dimens.defaultPadding))
                // The left column has weight 1f and takes all width left over after the right
                // column measures its content. This pushes the amounts toward the end of the row.
                Row(verticalAlignment = Alignment.Top) {
                    Column(modifier = Modifier.weight(weight = 1f)) {
                        Text(
                            text = stringResource(R.string.label_transaction_amount),
                            fontSize = 16.sp,
                            color = Colors.red5,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(start = 16.dp),
                        )

                        // The "you save" label uses the same null check as the savedAmount value
                        // in the right column. Both lines also have 8dp top padding, so when
                        // present they sit side by side as a pair.
                        if (checkoutSuccessData.savedAmount != null) {
                            Text(
                                text = stringResource(id = R.string.label_you_save),
                                fontSize = 14.sp,
                                color = Colors.textGrey3,
                                modifier = Modifier.padding(start = 16.dp, top = 8.dp)
                            )
                        }
                    }

                    // The right column has no weight, so it is only as wide as its widest amount
                    // plus its 25dp end padding.
                    Column() {
                        Text(
                            text = checkoutSuccessData.paidAmount,
                            fontSize = 16.sp,
                            color = Colors.red5,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(end = 25.dp)
                        )
                        checkoutSuccessData.savedAmount?.let {
                            Text(
                                text = it,
                                fontSize = 14.sp,
                                color = Colors.textGrey3,
                                fontWeight = FontWeight.Normal,
                                modifier = Modifier
                                    .padding(top = 8.dp, end = 25.dp)
                            )
                        }
                    }
                }
            }

            // The gift section is added at the bottom of the card only when giftEarnedData is
            // non-null.
            checkoutSuccessData.giftEarnedData?.let {
                GiftEarnedToDisplay(giftEarnedData = it)
            }
        }
    }
}

/**
 * Lays out one regular item: a fixed 77x84dp image on the left, and a text column on the right.
 * The text column shows title, option, delivery info and finally the price/quantity row, and any
 * null optional field is omitted.
 */
@Composable
fun CheckoutRegularItemInfo(checkoutItem: CheckoutItem.Regular) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 5.dp)
            .padding(bottom = 8.dp)
    ) {
        // Coil loads the image from imageUrl asynchronously. The placeholder drawable comes from
        // debugPlaceholder and is shown while the load is pending.
        AsyncImage(
            model = checkoutItem.imageUrl,
            contentDescription = "",
            placeholder = debugPlaceholder(resId = R.drawable.dummy_product_image),
            modifier = Modifier.size(
                width = 77.dp,
                height = 84.dp
            ),
        )
        Column(modifier = Modifier.padding(start = 8.dp)) {
            checkoutItem.title?.let {
                Text(
                    text = it,
                    color = Colors.textGrey3,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = 5.dp)
                )
            }
            // The option text fills the column width, so a long option wraps instead of widening
            // the column.
            checkoutItem.option?.let {
                Text(
                    text = it,
                    color = Colors.textGrey7,
                    fontSize = 12.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                )
            }
            // The delivery row appears only when deliveryInformation is non-null and pairs a blue
            // delivery icon with the text.
            checkoutItem.deliveryInformation?.let {
                Row(
                    modifier = Modifier
                        .padding(top = if (checkoutItem.option?.isNotEmpty() == true) 5.dp else 0.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_delivery_medium),
                        contentDescription = "delivery icon",
                        tint = Colors.textBlue2
                    )
                    Text(
                        text = it,
                        fontSize = 12.sp,
                        color = Colors.textBlue2,
                        modifier = Modifier
                            .padding(start = Dimens.smallPadding)
                    )
                }
            }
            PriceAndQtySection(checkoutItem)
        }
    }
}

/**
 * Places the quantity text before the price block. Prices fills the remaining row width and aligns
 * its content to the end, so the prices sit at the right edge.
 */
@Composable
fun PriceAndQtySection(checkoutItem: CheckoutItem.Regular) {
    Row(
        modifier = Modifier
            .padding(top = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The quantity is formatted into the number_of_items string resource as its argument.
        Text(
            text = stringResource(R.string.number_of_items, checkoutItem.quantity),
            color = Colors.textGrey3,
            fontSize = 12.sp,
            modifier = Modifier
                .padding()
        )
        // For a free item, the discounted slot shows the free label in place of discountedPrice.
        // The fullPrice is still passed, so it stays struck through beside the label.
        Prices(
            priceFull = checkoutItem.fullPrice,
            priceDiscounted = if (checkoutItem.isFree) stringResource(id = R.string.free_label)
            else checkoutItem.discountedPrice,
            modifier = Modifier.padding(end = 12.dp)
        )
    }
}

/**
 * Renders every item in list order inside a plain Column, so all items are composed at once rather
 * than lazily.
 */
@Composable
fun CheckoutItems(checkoutItems: List<CheckoutItem>) {
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        for (item in checkoutItems) {
            // Only the CategoryHeader and Regular subtypes produce UI; any other CheckoutItem
            // subtype takes the empty else branch and renders nothing.
            when (item) {
                is CheckoutItem.CategoryHeader -> CheckoutCategoryHeaderInfo(checkoutItem = item)
                is CheckoutItem.Regular -> CheckoutRegularItemInfo(checkoutItem = item)
                else -> {

                }
            }
        }
    }
}

/**
 * Renders a category header: an optional bold name, an optional out-of-range warning row, and an
 * optional minimum-amount message.
 */
@Composable
fun CheckoutCategoryHeaderInfo(checkoutItem: CheckoutItem.CategoryHeader) {
    Column(
        modifier = Modifier.padding(bottom = 20.dp)
    ) {
        checkoutItem.categoryName?.let {
            Text(
                text = it,
                color = Colors.textGrey3,
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
                modifier = Modifier.padding(top = 16.dp)
            )
        }
        // The warning icon is fixed at 15dp and top-aligned with the text, so it stays beside the
        // first line if the message wraps.
        if (checkoutItem.showWarning) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .padding(top = 8.dp),
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_warning_red_small),
                    contentDescription = "",
                    tint = Colors.red6,
                    modifier = Modifier.size(15.dp)
                )
                Text(
                    text = stringResource(R.string.restaurant_out_of_range),
                    color = Colors.red6,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(start = 5.dp)
                )
            }
        }
        // When minAmountMessage is non-null, two lines are added: the message itself, then the
        // click_to_add_more resource text. When it is null, neither line appears.
        checkoutItem.minAmountMessage?.let {
            Text(
                text = it,
                color = Colors.red6,
                fontSize = 12.sp,
                modifier = Modifier.padding(horizontal = 8.dp)
            )
            Text(
                text = stringResource(R.string.click_to_add_more),
                color = Colors.red6,
                fontSize = 12.sp,
                modifier = Modifier.padding(horizontal = 8.dp)
            )
        }
    }
}

/**
 * Shows an optional struck-through full price and an optional discounted price.
 * PriceAndQtySection, the caller in this file, passes only the modifier and the two prices, so the
 * separator, 18sp size, grey full price and bold weight defaults apply there.
 */
@Composable
private fun Prices(
    modifier: Modifier = Modifier,
    priceFull: String?,
    priceDiscounted: String?,
    fullPriceColor: Color = Colors.textGrey7,
    priceFontSize: TextUnit = 18.sp,
    discountedPriceFontWeight: FontWeight? = FontWeight.Bold,
    showSeparator: Boolean = true,
) {
    // IntrinsicSize.Min gives the row a bounded height taken from its children's minimum intrinsic
    // heights, which a height-filling child such as a divider can then match. Arrangement.End
    // packs the texts against the right edge of the full-width row.
    Row(
        horizontalArrangement = Arrangement.End,
        verticalAlignment = if (showSeparator) Alignment.Top else Alignment.Bottom,
        modifier = modifier
            .height(IntrinsicSize.Min)
            .fillMaxWidth()
    ) {
        // The separator or gap is emitted only together with a full price. A null full price
        // therefore leaves just the discounted price, with no divider before it.
        if (priceFull != null) {
            Text(
                text = priceFull,
                fontSize = if (showSeparator) priceFontSize else 16.sp,
                color = fullPriceColor,
                textDecoration = TextDecoration.LineThrough,
                modifier = Modifier.padding(start = 6.dp)
            )
            // With a separator the sequence is spacer, vertical divider, spacer, using the
            // customEndPadding and customStartPadding dimensions. Without one, only a fixed 15dp
            // gap is added.
            if (showSeparator) {
                Spacer(Modifier.size(Dimens.customEndPadding))
                VerticalDivider(color = Colors.grey7)
                Spacer(Modifier.size(Dimens.customStartPadding))
            } else {
                Spacer(Modifier.size(15.dp))
            }
        }
        // The discounted price is always red and uses the configurable weight. If both prices are
        // null, the row is empty but still fills the width.
        if (priceDiscounted != null) {
            Text(
                text = priceDiscounted,
                fontSize = priceFontSize,
                color = Colors.red5,
                fontWeight = discountedPriceFontWeight
            )
        }
    }
}
