package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.presentation.customviews.AddToCartButtonState
import ch.mitaza.android.presentation.dealproduct.data.ProductVariant
import ch.mitaza.android.ui.common.FilledButton
import ch.mitaza.android.ui.common.HollowButton
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens

private val selectedVariant = ProductVariant(
    id = 1,
    name = "6.5Y US = 39 EUR",
    info = "testing does this show up?",
    isPreOrder = true,
    atcButtonState = null,
    inStock = true,
    isPhysicalProduct = false,
    qty = 5
)
/**
 * Only the first entry is in stock, and only the last one is not a pre-order.
 */
private val availableVariants = arrayListOf(
    selectedVariant,
    selectedVariant.copy(id = 2, name = "6Y US = 38.5 EUR", inStock = false),
    selectedVariant.copy(id = 3, name = "5.5Y US = 38 EUR", inStock = false),
    selectedVariant.copy(id = 4, name = "5Y US = 37.5 EUR", inStock = false),
    selectedVariant.copy(id = 5, name = "4.5Y US = 36.5 EUR", inStock = false),
    selectedVariant.copy(id = 6, name = "4Y US = 36 EUR", inStock = false),
    selectedVariant.copy(id = 7, name = "7Y US = 36 EUR", isPreOrder = false, inStock = false)
)

@Composable
fun AddToCartButtonLarge(
    state: AddToCartButtonState,
    addToCartOutOfStockLabel: String? = null,
    label: String? = null,
    disclaimer: String? = null,
    qty: Int? = null,
    onClick: () -> Unit
) {
    // A null qty falls back to 1 for both the plural choice and the format argument, so the
    // default label reads as a single item.
    var buttonLabel = pluralStringResource(
        R.plurals.add_to_cart_with_qty_button_label,
        qty ?: 1,
        qty ?: 1
    )
    // Sold out, closed and upcoming sales show a disabled hollow button
    val isEnabled = when (state) {
        AddToCartButtonState.DEFAULT -> true
        AddToCartButtonState.SOLD_OUT -> {
            buttonLabel = stringResource(id = R.string.product_sold_out_label)
            false
        }
        AddToCartButtonState.CUSTOM_SOLD_OUT -> {
            // The custom label is used only when it is non-null and non-empty; otherwise the
            // generic sold-out text is shown.
            buttonLabel = if (!addToCartOutOfStockLabel.isNullOrEmpty()) {
                addToCartOutOfStockLabel
            } else {
                stringResource(id = R.string.product_sold_out_label)
            }
            false
        }
        AddToCartButtonState.DEAL_AFFILIATE -> {
            buttonLabel = stringResource(id = R.string.btn_go_to_affiliate)
            true
        }
        AddToCartButtonState.NO_VARIANT_SELECTED -> {
            buttonLabel = stringResource(id = R.string.choose_option_new_travel_design)
            true
        }
        AddToCartButtonState.SALE_CLOSED -> {
            buttonLabel = stringResource(id = R.string.add_to_cart_button_sale_closed)
            false
        }
        AddToCartButtonState.OPENS_SOON -> {
            buttonLabel = stringResource(id = R.string.add_to_cart_button_opens_soon)
            false
        }
        else -> true
    }
    // A non-null label replaces every state-derived label, including the sold-out ones, but the
    // enabled state still comes only from the state.
    if (label != null) {
        buttonLabel = label
    }

    Column(
        Modifier.padding(horizontal = Dimens.defaultPadding)
    ) {
        Divider(
            Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = Colors.grey1
        )
        // Only null hides the disclaimer; an empty string still adds a padded, empty text row.
        if (disclaimer != null) {
            Text(
                text = disclaimer,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimens.defaultPadding, vertical = Dimens.smallPadding),
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
        if (isEnabled) {
            FilledButton(buttonLabel) {
                onClick()
            }
        } else {
            // The hollow button is passed false and an empty click lambda, so onClick is never
            // called while disabled.
            HollowButton(
                Modifier
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 20.dp)
                    .fillMaxWidth(),
                buttonLabel,
                false
            ) {
            }
        }
    }
}
