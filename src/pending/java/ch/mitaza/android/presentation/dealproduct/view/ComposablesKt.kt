package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens

/**
 * Stateless; the caller owns the recipient name and decides what an empty name means.
 */
@Composable
fun BuyAsGift(
    recipientName: String,
    onRecipientChanged: (String) -> Unit
) {
    // Read once per composition so that the Done key can clear focus, which closes the keyboard
    // without moving to another field.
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
            // Separates the gift icon from the title and explanation texts.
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
        // This field is controlled: it shows only recipientName, so onRecipientChanged must feed
        // the new text back into that value or typing has no visible effect.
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
        // Keeps the disclaimer from touching the text field.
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
 * The same isProduct flag applies to every item in the row; an empty suggestions list still shows
 * the header.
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
