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

@Composable
fun CartDetails(
    freeShippingTitle: String?,
    freeShippingSubtitle: String?,
    data: List<CheckoutConfirmationDisplayData.Detail>?,
    showAutomatedDiscountMessage: Boolean,
    onSaveOnShippingClick: () -> Unit,
) {
    val paddingMedium = Dimens.smallPadding
    Card(
        modifier = Modifier
            .padding(horizontal = 6.dp, vertical = paddingMedium)
            .shadow(
                elevation = Dimens.cardElevation,
                spotColor = Colors.grey3
            )
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Kotlin's uppercase() does not depend on the device locale, so the header's casing is
            // the same in every locale.
            Text(
                text = stringResource(id = R.string.checkout_details_label).uppercase(),
                modifier = Modifier
                    .background(Colors.white)
                    .fillMaxWidth()
                    .padding(top = 6.dp, bottom = 6.dp),
                color = Colors.textGrey3,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Divider(
                modifier = Modifier.padding(
                    start = Dimens.defaultPadding,
                    end = Dimens.defaultPadding,
                    bottom = Dimens.defaultPadding
                ),
                color = Colors.grey6
            )
            // A null list shows no rows, but the header and divider above still show.
            data?.forEach { detail ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .heightIn(min = 40.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // SpaceBetween keeps the label at the start and the value at the end. The 40dp
                    // minimum keeps short rows the same height, while longer text can still grow
                    // the row.
                    Text(
                        text = detail.label.asString(),
                        modifier = Modifier
                            .padding(horizontal = 20.dp),
                        color = Colors.textGrey3,
                        fontSize = 16.sp
                    )
                    // The value's colour comes from each detail's own colour resource, so rows can
                    // differ in colour.
                    Text(
                        text = detail.value.asString(),
                        modifier = Modifier
                            .padding(horizontal = 20.dp),
                        color = colorResource(id = detail.valueColorRes),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // Both strings must be non-null; if either is null, the whole shipping block,
            // including its divider and link button, is left out.
            if (freeShippingTitle != null && freeShippingSubtitle != null) SaveOnShipping(
                freeShippingTitle,
                freeShippingSubtitle,
                onSaveOnShippingClick
            )
            // The divider is drawn only together with the discount message, so no stray line shows
            // when the message is hidden.
            if (showAutomatedDiscountMessage) {
                Divider(
                    modifier = Modifier.padding(
                        start = Dimens.defaultPadding,
                        top = 15.dp,
                        end = Dimens.defaultPadding
                    ),
                    color = Colors.grey6
                )
                CartAutomatedDiscountMessage()
            }
        }
    }
}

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
    Divider(
        modifier = Modifier.padding(
            horizontal = Dimens.smallPadding,
            vertical = Dimens.smallPadding
        ),
        color = Colors.grey5,
        thickness = 1.dp,
    )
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
    Text(
        text = shipmentMethodName,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.defaultPadding)
            .padding(top = Dimens.tinyBaseSpacing),
        color = Colors.textGrey3,
        fontSize = 14.sp
    )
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
