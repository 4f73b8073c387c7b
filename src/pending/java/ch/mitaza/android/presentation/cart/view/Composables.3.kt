package ch.mitaza.android.presentation.cart.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import ch.mitaza.android.presentation.cart.data.CartItem
import ch.mitaza.android.presentation.cart.data.OnCartItemListener
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens

/**
 * Each null argument drops its line; with all three null only the padded empty column remains.
 */
@Composable
fun CartGiftEarned(
    label: String?,
    value: String?,
    subLabel: String?
) {
    // Padding comes before background, so only the inner area is white and the padding stays
    // transparent.
    Column(
        modifier = Modifier
            .padding(
                horizontal = Dimens.defaultPadding,
                vertical = Dimens.doublePadding
            )
            .background(color = Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (label != null) {
            Text(
                text = label,
                color = Colors.textGrey3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        if (value != null) {
            Text(
                text = value,
                color = Colors.red5,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        if (subLabel != null) {
            Text(
                text = subLabel,
                color = Colors.textGrey3,
                fontWeight = FontWeight.Light,
                fontStyle = FontStyle.Italic,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

@Composable
fun CartItem(
    modifier: Modifier = Modifier,
    data: CartItem,
    showOptions: Boolean,
    position: Int,
    callback: OnCartItemListener,
    onShowOptions: (Boolean) -> Unit,
    onChangeQuantity: (CartItem, Int) -> Unit
) {
    // Intrinsic min height gives the Box a definite height taken from its content, so a child that
    // fills max height stretches to the item's own height instead of being unbounded.
    Box(
        modifier = modifier.height(IntrinsicSize.Min)
    ) {

        // Keyed on onShowOptions so the lambda keeps its identity across recompositions and does
        // not by itself force CartItemInfo to recompose.
        val onOpenOptions: () -> Unit = remember(onShowOptions) {
            { onShowOptions(true) }
        }

        CartItemInfo(data, callback, position, onOpenOptions, onChangeQuantity)

        // Later Box children draw above earlier ones, so the options fade in on top of the item
        // info rather than beside it.
        AnimatedVisibility(
            visible = showOptions,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {

            // Not remembered: it captures the current data and callback on every composition.
            val onDelete: () -> Unit = {
                callback.onDelete(data)
            }

            val onCancel: () -> Unit = remember(onShowOptions) {
                {
                    onShowOptions(false)
                }
            }

            CartItemOptions(
                onDelete = onDelete,
                onCancel = onCancel
            )

        }

    }
}
