/*
 * Draws the search suggestion list. SearchSuggestions walks the item list and sends each item to
 * the row composable for its kind: section header, simple text, sale or product. Each row draws
 * only from its own data item and holds no state of its own. Taps go back up through the callbacks
 * passed to SearchSuggestions. Product and sale taps also report the item's position in the whole
 * list.
 */
package ch.mitaza.android.search.presentation.suggestions

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import ch.mitaza.android.search.presentation.view.DiscountedPrice
import ch.mitaza.android.search.presentation.view.FullPrice
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.ui.filters.SaleType

/**
 * The index passed to onProductClick and onDealClick counts every item in the list, headers and
 * simple texts included. For example, the list [header, text, product] reports the product tap
 * with index 2. Section headers take no click callback here; they handle their own action tap.
 */
@Composable
fun SearchSuggestions(
    items: List<SearchSuggestionItem>,
    modifier: Modifier = Modifier,
    onSimpleTextClick: (SearchSuggestionItem.SimpleText) -> Unit,
    onProductClick: (SearchSuggestionItem.Product, Int) -> Unit,
    onDealClick: (SearchSuggestionItem.Sale, Int) -> Unit,
) {
    LazyColumn(
        modifier = modifier,
    ) {
        // No key is given to itemsIndexed, so Compose tracks the rows by their position in the
        // list.
        itemsIndexed(items) { index, item ->
            when (item) {
                is SearchSuggestionItem.SectionHeader ->
                    SuggestionSectionHeader(
                        data = item,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(Dimens.defaultPadding)
                    )
                is SearchSuggestionItem.SimpleText ->
                    SuggestionSimpleText(
                        data = item,
                        onClick = { onSimpleTextClick(item) }
                    )
                is SearchSuggestionItem.Sale ->
                    SuggestionSale(item, onClick = { onDealClick(item, index) })
                is SearchSuggestionItem.Product ->
                    SuggestionProduct(
                        item,
                        onClick = { onProductClick(item, index) },
                    )
            }
        }
    }
}

/**
 * Draws one product row: an optional image on the left, and on the right a column with the title
 * and the prices.
 */
@Composable
fun SuggestionProduct(
    data: SearchSuggestionItem.Product,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(Dimens.defaultPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A local drawable resource wins over a URL when both are set. If both are null, no image
        // is drawn and the text column starts at the row's leading edge.
        if (data.imageRes != null) {
            // The resource image has no size modifier, so it takes the painter's own size. The URL
            // image below is fixed at 80 by 80 dp.
            Image(
                painter = painterResource(id = data.imageRes),
                contentDescription = "product image"
            )
        } else if (data.imageUrl != null) {
            AsyncImage(
                model = data.imageUrl,
                contentDescription = "product image",
                modifier = Modifier.height(80.dp).width(80.dp)
            )
        }
        // The minimum height is 80 dp only when saleType is SaleType.PRODUCT, and 70 dp for every
        // other sale type.
        Column(
            modifier = Modifier
                .defaultMinSize(
                    minHeight = if (data.saleType != SaleType.PRODUCT) {
                        70.dp
                    } else {
                        80.dp
                    }
                )
                .padding(Dimens.defaultPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Titles longer than two lines are cut off.
            Text(
                text = data.title,
                fontSize = 13.sp,
                color = Colors.black1,
                maxLines = 2,
            )
            // Price
            Row(
                modifier = Modifier
                    .defaultMinSize(150.dp)
                    .padding(top = Dimens.defaultPadding),
                verticalAlignment = Alignment.Bottom,
            ) {
                // The discounted price comes before the full price, and either one may be absent.
                // If both are null, the price row is still laid out at its 150 dp minimum width,
                // but it stays empty.
                data.discountedPrice?.let {
                    DiscountedPrice(price = it, modifier = Modifier.padding(end = 6.dp),
                        fontWeight = FontWeight.Medium, fontSize = 16.sp)
                }
                data.fullPrice?.let {
                    FullPrice(price = it, modifier = Modifier.padding(end = 6.dp))
                }
            }
        }
    }
}

/**
 * Draws one deal row. The image choice is the same as in SuggestionProduct, but the text column is
 * shorter and shows a label and value instead of prices.
 */
@Composable
fun SuggestionSale(
    data: SearchSuggestionItem.Sale,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(Dimens.defaultPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (data.imageRes != null) {
            Image(
                painter = painterResource(id = data.imageRes),
                contentDescription = "deal image"
            )
        } else if (data.imageUrl != null) {
            AsyncImage(
                model = data.imageUrl,
                contentDescription = "deal image",
                modifier = Modifier.height(80.dp).width(80.dp)
            )
        }
        // SpaceBetween puts the title at the top and the pricing at the bottom when the column is
        // taller than its content. The column is at least 50 dp tall.
        Column(
            modifier = Modifier
                .defaultMinSize(
                    minHeight = 50.dp,
                )
                .padding(
                    start = Dimens.defaultPadding,
                    end = Dimens.defaultPadding,
                    top = 5.dp,
                    bottom = 5.dp,
                ),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = data.title,
                color = Colors.black1,
                fontSize = 12.sp,
                maxLines = 2,
            )
            // No pricing text is composed when pricing is null.
            data.pricing?.let {
                Text(
                    buildAnnotatedString {
                        // The label is drawn smaller and is followed by a space. So label "ab" and
                        // value "12" give the text "ab 12". With only a value, the text has no
                        // leading space.
                        it.label?.let {
                            withStyle(
                                SpanStyle(
                                    fontSize = 10.sp
                                )
                            ) {
                                append("$it ")
                            }
                        }
                        // The value is turned into text through string templating, so it can be of
                        // any type. It is drawn bold and larger than the label.
                        it.value?.let {
                            withStyle(
                                SpanStyle(
                                    color = Colors.black1,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            ) {
                                append("$it")
                            }
                        }
                    }
                )
            }
        }
    }
}

/**
 * Draws a bold section title. When the header has an action, the action text and a close icon are
 * drawn together at the opposite end of the row.
 */
@Composable
fun SuggestionSectionHeader(
    data: SearchSuggestionItem.SectionHeader,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = data.title.asString(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            color = Colors.black1,
        )
        // The action row is shown only when action is not null. Its tap calls onActionClick if
        // that is set. If it is null, the row still responds to taps but does nothing.
        data.action?.let { action ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .clickable {
                        data.onActionClick?.let { it() }
                    }
            ) {
                Text(
                    text = action.asString(),
                    color = Colors.textGrey1,
                    fontSize = 12.sp,
                )
                // The close icon is tinted with the same grey as the action text, so the two read
                // as one control.
                Image(
                    imageVector = Icons.Filled.Close,
                    contentDescription = "close",
                    modifier = Modifier.width(16.dp).height(16.dp),
                    colorFilter = ColorFilter.tint(Colors.textGrey1),
                )
            }
        }
    }
}

/**
 * Draws a plain tappable text row. onClick defaults to doing nothing, so callers can show it as
 * static text.
 */
@Composable
fun SuggestionSimpleText(
    data: SearchSuggestionItem.SimpleText,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(Dimens.defaultPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // No maxLines is set here, so long titles wrap over as many lines as they need, unlike
        // product and deal titles.
        Text(
            text = data.title,
            fontSize = 14.sp,
            color = Colors.black1,
        )
    }
}
