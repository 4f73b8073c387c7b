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

/**
 * Draws one cart category as a card: optional title, then the minimum-order warning, then its
 * items.
 */
@Composable
fun CartCategory(
    data: CartCategoryItem,
    callback: OnCartItemListener,
    onChangeQuantity: (item: CartItem, amount: Int) -> Unit
) {
    // Gap in dp above and below each card.
    val f = 5
    // The card's clickable comes before its padding, so the padding area also triggers
    // onCategoryClick. Taps on an item go to the item's own clickable, which calls onCartItemClick
    // instead.
    Card(
        modifier = Modifier
            .clickable { callback.onCategoryClick(data) }
            .padding(horizontal = 6.dp, vertical = 0.dp)
            .padding(top = f.dp, bottom = f.dp)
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

            val name = data.name
            // A null name drops the title, but the 20dp spacer below still follows.
            if (null != name) {
                Text(
                    modifier = Modifier.padding(top = Dimens.defaultPadding),
                    text = name,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = Colors.textGrey3
                )
            }

            // The warning lines appear only for a positive missing amount. Zero or a negative
            // value shows nothing.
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

            // Only one item can be selected at a time. Tapping the selected item again resets
            // selectedId to -1 and clears it. The state is held with remember, so it survives
            // recomposition but is lost once this card leaves the composition.
            data.items.forEachIndexed { index, item ->
                CartItem(
                    modifier = Modifier
                        .clickable(onClick = { callback.onCartItemClick(item) })
                        .padding(bottom = Dimens.defaultPadding),
                    item = item,
                    selected = (selectedId == item.id),
                    index = index,
                    listener = callback,
                    onSelect = { selectedId = if (selectedId == item.id) -1L else item.id },
                    onChangeQuantity = onChangeQuantity,
                )
            }
        }
    }
}

@Composable
fun CartCountDown(
    timeRemaining: Long
) {
    BasicCountDown(timeRemaining) { }
}
