package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.presentation.channel.regular.ShippingCost
import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.util.debugPlaceholder
import coil.compose.AsyncImage

@Composable
fun RelatedProductSuggestion(
    suggestion: CrossSellingSuggestion,
    onClick: () -> Unit
) {
    // Padding comes before width and clickable, so the 117dp is the content width and the outer
    // padding stays outside the click area.
    Column(
        modifier = Modifier
            .padding(Dimens.smallPadding)
            .width(117.dp)
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 117dp image width matches the column width, so the image spans the card and the name
        // and price row line up under it.
        AsyncImage(
            model = suggestion.imageUrl,
            contentDescription = "Related Product",
            modifier = Modifier.size(117.dp, 130.dp),
            placeholder = debugPlaceholder(R.drawable.dummy_product_image)
        )
        // The name is capped at two lines with an ellipsis, which keeps long names from pushing
        // the price row down.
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
        // Arrangement.End right-aligns the price pair: the struck-through full price comes first,
        // then the bold current price.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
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
        // Both null and empty hide the whole delivery row, icon included. The check also
        // smart-casts deliveryDate to a non-null String.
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

        // Only null is filtered here, so an empty string still adds the spacer and an empty red
        // text line.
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
            // The disclaimer is never shown without a shipping cost, and it is hidden along with
            // the cost when shipping is free.
            if (!isFreeShipping) {
                ShippingCost(it, shippingCostDisclaimer)
            }
        }
    }
}
