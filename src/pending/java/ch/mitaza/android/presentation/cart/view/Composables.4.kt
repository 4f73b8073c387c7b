package ch.mitaza.android.presentation.cart.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.presentation.cart.data.CartItem
import ch.mitaza.android.presentation.cart.data.CartItemStockError
import ch.mitaza.android.presentation.cart.data.OnCartItemListener
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.ui.composables.DropDownSelector
import ch.mitaza.android.util.debugPlaceholder
import coil.compose.AsyncImage

/**
 * One cart row: image, title, option, delivery info, optional gift receiver, stock error label,
 * then quantity selector and prices. Options, quantity and receiver edits are passed up through
 * the callbacks.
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
                placeholder = debugPlaceholder(debugPreview = R.drawable.dummy_product_image),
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
                        // With no option, the line below the title is left out.
                        data.option?.let {
                            Text(
                                modifier = Modifier.fillMaxWidth(),
                                text = it,
                                fontSize = 12.sp,
                                color = Colors.textGrey7
                            )
                        }
                    }

                    IconButton(onClick = onShowOptions) {
                        Icon(
                            modifier = Modifier.size(18.dp, 18.dp),
                            painter = painterResource(id = R.drawable.ic_baseline_more_vert_24),
                            contentDescription = "menu",
                        )
                    }
                }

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

                data.receiverName?.let { receiverName ->
                    // Edited gift receiver text, kept across recompositions with the cursor at the end
                    var receiver by remember {
                        // The remember call has no key, so once the field is shown a different
                        // receiverName in data does not reset it; the typed text stays until the
                        // item leaves composition.
                        mutableStateOf(
                            TextFieldValue(receiverName, TextRange(receiverName.length))
                        )
                    }
                    GiftReceiver(
                        modifier = Modifier.fillMaxWidth().padding(top = 5.dp),
                        value = receiver,
                        onValueChanging = { text ->
                            receiver = text
                            callback.onGiftReceiverChanging(data, text)
                        },
                        onValueChange = {
                            callback.onGiftReceiverChange(
                                data,
                                receiver.text
                            )
                        }
                    )
                }
            }
        }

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
            DropDownSelector(
                modifier = Modifier,
                defaultMinWidth = 80.dp,
                selected = data.quantity.toString(),
                endCallback = {
                    onChangeQuantity.invoke(data, position)
                },
                isError = data.stockError != null && data.stockError == CartItemStockError.OutOfStock
            )

            Prices(
                modifier = Modifier
                    .padding(end = 12.dp),
                priceFull = data.priceFull,
                priceDiscounted = data.priceDiscounted,
            )
        }
    }
}
