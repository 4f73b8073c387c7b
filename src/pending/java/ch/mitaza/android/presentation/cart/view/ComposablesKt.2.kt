package ch.mitaza.android.presentation.cart.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens

/**
 * The button text is fixed; only title and subTitle vary, and every tap goes to onClick.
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

@Composable
fun StockQuantityErrorLabel(quantity: Int) {
    // quantity is passed twice: once to choose the plural form and once as the format argument.
    val text = pluralStringResource(R.plurals.cart_error_quantity_items, quantity, quantity)
    // The part up to and including the first '.' or ',' is shown in bold
    val endIndex = when {
        text.indexOf(".") == -1 -> text.indexOf(",")
        text.indexOf(",") == -1 -> text.indexOf(".")
        else -> minOf(text.indexOf("."), text.indexOf(","))
    }

    val annotatedString = buildAnnotatedString {
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            // endIndex + 1 keeps the mark itself in the bold span; e.g. "2 items left. Reduce"
            // gives endIndex 12, bold "2 items left." and plain " Reduce".
            append(text.substring(startIndex = 0, endIndex = endIndex + 1))
        }
        append(text.substring(endIndex + 1))
    }

    // Padding comes before background in the chain, so the 10dp top gap stays outside the yellow
    // area.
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
