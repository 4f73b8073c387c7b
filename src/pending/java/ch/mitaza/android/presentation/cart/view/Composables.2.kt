/*
 * Draws a shipping summary: a divider, a bold title, the method name, the delivery date in blue,
 * and an underlined link that reports taps through onClick. The name and date arrive as ready
 * strings and are shown unchanged. Every text uses the same horizontal padding, so their left
 * edges line up under the divider.
 */
package ch.mitaza.android.presentation.cart.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.presentation.checkout.confirmation.data.CheckoutConfirmationDisplayData
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens

/**
 * Emits its items straight into the caller's layout with no container of its own, so it stacks
 * vertically only inside a Column like the one in CartDetails.
 */
@Composable
fun SaveOnShipping(
    shipmentMethodName: String,
    shipmentMethodDeliveryDate: String,
    onClick: () -> Unit
) {
    // Inset by smallPadding on all four sides and 1dp thick, it sets the block apart from whatever
    // the caller drew above.
    Divider(
        modifier = Modifier.padding(
            horizontal = Dimens.smallPadding,
            vertical = Dimens.smallPadding
        ),
        color = Colors.grey5,
        thickness = 1.dp,
    )
    // The gap under the divider is the divider's bottom padding plus this top padding, both
    // smallPadding.
    Text(
        text = stringResource(id = R.string.shipping_title),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.defaultPadding)
            .padding(top = Dimens.smallPadding),
        color = Colors.textGrey3,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
    // Chained padding modifiers add up: defaultPadding at the sides and tinyBaseSpacing on top.
    Text(
        text = shipmentMethodName,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.defaultPadding)
            .padding(top = Dimens.tinyBaseSpacing),
        color = Colors.textGrey3,
        fontSize = 14.sp
    )
    // Without fillMaxWidth this text is only as wide as its content; it is the only text with
    // bottom padding, which sets the space before the link.
    Text(
        text = shipmentMethodDeliveryDate,
        modifier = Modifier
            .padding(horizontal = Dimens.defaultPadding)
            .padding(top = Dimens.tinyBaseSpacing)
            .padding(bottom = Dimens.smallPadding),
        color = Colors.textBlue,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
    // Tapping the link only calls onClick; any follow-up action is up to the caller.
    SimpleButton(
        text = stringResource(id = R.string.shipping_info),
        buttonHorizontalPadding = 0.dp,
        buttonHeight = 25.dp,
        textColorRes = R.color.blueLink,
        effects = TextEffects(decoration = TextDecoration.Underline),
        onClick = onClick
    )
}
