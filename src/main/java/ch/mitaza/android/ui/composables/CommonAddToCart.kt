/*
 * Maps an AddToCartState to a small control. The three closed states each show a grey label,
 * AVAILABLE shows a bordered offer label, IS_PRODUCT shows a cart icon with a quantity badge, and
 * any other state shows nothing. AddToCartIconButton picks the view, and isAvailable gives the
 * same open/closed split as a Boolean.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R

/**
 * Only the IS_PRODUCT branch uses modifier, qty and onClick. The label branches ignore them, so a
 * caller's modifier or click handler has no effect on the labels.
 */
@Composable
fun AddToCartIconButton(
    modifier: Modifier = Modifier,
    btnState: AddToCartState,
    qty: Int,
    onClick: (() -> Unit)? = null,
) {
    // The else branch renders nothing, so any state not listed here leaves no UI at all.
    when (btnState) {
        AddToCartState.SOLD_OUT -> {
            AvailabilityMessageView(message = stringResource(R.string.sold_out_label))
        }

        AddToCartState.OPENS_SOON -> {
            AvailabilityMessageView(message = stringResource(R.string.add_to_cart_button_opens_soon))
        }

        AddToCartState.SALE_CLOSED -> {
            AvailabilityMessageView(message = stringResource(R.string.add_to_cart_button_sale_closed))
        }

        AddToCartState.AVAILABLE -> {
            ViewOfferMessageToDisplay(message = stringResource(R.string.view_offer_btn_text))
        }

        AddToCartState.IS_PRODUCT -> {
            CartIcon(
                modifier = modifier,
                quantity = qty,
                onCartIconClick = onClick)
        }

        else -> {

        }
    }
}


@Composable
fun AvailabilityMessageView(message: String) {
    Text(
        text = message,
        modifier = Modifier
            .background(Colors.grey2, RoundedCornerShape(2.dp))
            .padding(5.dp, 0.dp),
        color = Colors.textGrey2,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 2
    )
}

@Composable
fun CartIcon(
    modifier: Modifier,
    iconWidth: Dp = 26.dp,
    iconHeight: Dp = 23.dp,
    iconPaddingTop: Dp = 0.dp,
    fontSize: TextUnit = 10.sp,
    quantity: Int,
    onCartIconClick: (() -> Unit)?,
) {
    // The click handler is attached only when a callback is given. AddToCartIconButton passes
    // its onClick through, so its cart icon is clickable only when onClick is given.
    Box(
        modifier = modifier.then(
            if (onCartIconClick != null)
                Modifier.clickable { onCartIconClick() }
            else Modifier
        ),
        contentAlignment = Alignment.TopStart
    ) {

        Icon(
            painter = painterResource(R.drawable.ic_menu_cart_new),
            contentDescription = "Cart",
            modifier = Modifier
                .padding(top = iconPaddingTop)
                .size(iconWidth, iconHeight),
            tint = Color.Black
        )

        // A quantity of zero or less draws no badge and leaves just the icon.
        if (quantity > 0) {
            // A count of two or more digits makes the text wider, so the circle grows a little.
            // For example, a 12 by 14 px text box gives a radius of 14 × 0.5 = 7 for one digit and
            // 14 × 0.55 = 7.7 for more.
            val resizeFactor: Float = if (quantity > 9) 0.55F else 0.5F
            Text(
                text = "$quantity",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .drawBehind {
                        // The circle is centred on the text's bounds. With a factor of at least
                        // 0.5, its diameter is never smaller than the text's larger side, so it
                        // covers the digits. drawBehind does not clip, so the circle may spill
                        // past the Box.
                        drawCircle(
                            color = Colors.red5,
                            radius = this.size.maxDimension * resizeFactor
                        )
                    },
                style = TextStyle.Default.copy(
                    color = Color.White,
                    fontSize = fontSize,
                )
            )
        }
    }
}
/**
 * Differs from AvailabilityMessageView by a grey border and a white fill. It has no click handler
 * of its own.
 */
@Composable
fun ViewOfferMessageToDisplay(message: String) {
    Text(
        text = message,
        modifier = Modifier
            .border(BorderStroke(1.dp, Color.Gray))
            .background(Color.White, RoundedCornerShape(2.dp))
            .padding(5.dp, 0.dp),
        color = Color.Gray,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 2
    )
}

/**
 * Returns true for AVAILABLE, IS_PRODUCT and any other state outside the three closed ones. States
 * that fall into the else branch above therefore count as available yet show nothing.
 */
fun AddToCartState.isAvailable() = !(this == AddToCartState.SOLD_OUT || this == AddToCartState.OPENS_SOON || this == AddToCartState.SALE_CLOSED)
