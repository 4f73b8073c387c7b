package ch.mitaza.android.presentation.cart.view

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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.ui.common.VerticalDivider
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens

@Composable
fun ItemOutOfStockErrorLabel() {
    val message = stringResource(id = R.string.cart_error_item_is_no_longer_available)
    val dot = message.indexOf(".")
    val comma = message.indexOf(",")
    // The message is bold up to and including the first period or comma.
    val boldEnd = when {
        // When neither character is found this yields 0, so nothing is bold; e.g. "Gone, sorry"
        // has its comma at 4, giving boldEnd 5 and "Gone," in bold.
        dot == -1 -> comma + 1
        comma == -1 -> dot + 1
        else -> minOf(dot, comma) + 1
    }
    // Both parts split at the same index, so together they always reproduce the whole message.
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
    // Height is bounded to the content's minimum intrinsic height, giving the divider a finite
    // height to size against.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = if (!showSeparator) Alignment.Bottom else Alignment.Top
    ) {
        // A null full price drops the struck-through price and the separator or gap with it,
        // leaving only the discounted price.
        priceFull?.let { fullPrice ->
            Text(
                modifier = Modifier.padding(start = 6.dp),
                text = fullPrice,
                color = fullPriceColor,
                fontSize = if (!showSeparator) 16.sp else priceFontSize,
                textDecoration = TextDecoration.LineThrough
            )
            // Without a separator the full price uses a fixed 16sp and the row aligns to the
            // bottom, so the smaller text shares a baseline area with the discounted price.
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
