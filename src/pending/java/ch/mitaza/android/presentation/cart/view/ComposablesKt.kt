package ch.mitaza.android.presentation.cart.view

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.R
import ch.mitaza.android.presentation.cart.data.CartCategoryItem
import ch.mitaza.android.presentation.cart.data.CartItem
import ch.mitaza.android.presentation.cart.data.OnCartItemListener
import ch.mitaza.android.ui.common.FilledButton
import ch.mitaza.android.ui.composables.Colors
import java.util.Locale

private val dummyCartItemData = CartItem(
    1L,
    null,
    "Item title",
    "9.5 UK = 44 EUR",
    1,
    5,
    "12.-",
    "9.99",
    null,
    false,
    null,
    null,
    null
)

/**
 * Every callback does nothing, so any item given this listener ignores all user actions.
 */
private val dummyCallback = object : OnCartItemListener {
    override fun onCategoryClick(cartCategoryItem: CartCategoryItem) {}
    override fun onItemClick(cartItemDisplayData: CartItem) {}
    override fun onDelete(cartItemDisplayData: CartItem) {}
    override fun onGiftReceiverChanging(
        cartItemDisplayData: CartItem,
        giftReceiver: TextFieldValue
    ) {
    }

    override fun onGiftReceiverChange(cartItemDisplayData: CartItem, giftReceiver: String) {}
    override fun onChangeQuantity(cartItemDisplayData: CartItem, quantity: Int, change: Int) {}
}

@Composable
fun CartAutomatedDiscountMessage() {
    // Padding comes before background, so the white fill covers only the inner area and the 20 dp
    // by 15 dp margin stays outside it.
    Column(
        Modifier
            .padding(20.dp, 15.dp)
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_smiley_star),
                contentDescription = "star smiley",
                modifier = Modifier.size(20.dp)
            )
            Spacer(modifier = Modifier.width(5.dp))

            Text(
                text = stringResource(
                    id = R.string.cart_automated_discount_title
                ).uppercase(Locale.ROOT),
                color = Colors.textGrey3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }

        val boldPart = stringResource(
            id = R.string.cart_automated_discount_description_bold_part
        )
        val regularPart = stringResource(
            id = R.string.cart_automated_discount_description_second_part
        )
        // The bold and regular parts come from separate resources, so the single space between
        // them is added here rather than kept in either string.
        val staticText = buildAnnotatedString {
            this.withStyle(style = SpanStyle(fontWeight = FontWeight.SemiBold)) {
                append(boldPart)
            }
            append(" ")
            append(regularPart)
        }
        Text(
            text = staticText,
            Modifier
                .fillMaxWidth()
                .padding(top = 15.dp),
            color = Colors.textGrey3,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun CartButton(text: String, onClick: () -> Unit) {
    // This emits a divider and a button as two siblings with no container of their own, so the
    // caller's layout decides how they are stacked.
    androidx.compose.material.Divider(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp),
        color = Colors.grey1
    )
    FilledButton(text, onClick = { onClick() })
}
