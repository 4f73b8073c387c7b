/*
 * Shows a bottom-sheet body where the user picks a quantity and, when the product has variants,
 * one variant, then adds them to the cart. Its UI state (picker mode, chosen quantity and a
 * selectable copy of the variants) is remembered under id and forceRecomposeFlag, so a change to
 * either key resets it. AnimatedContent swaps between a quantity list and a variant list. Tapping
 * a variant marks it as the only selected one and caps the quantity at its stock. Tapping a
 * quantity stores it and returns to the variant list. The add button calls onAddToCart only while
 * canAddToCart holds.
 */
package ch.mitaza.android.presentation.quickadd

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.R
import ch.mitaza.android.presentation.dealproduct.data.ProductVariant
import ch.mitaza.android.presentation.dealproduct.viewmodel.PriceTierCalculator
import ch.mitaza.android.ui.common.DropDownButton
import ch.mitaza.android.ui.common.FilledButton
import ch.mitaza.android.ui.common.HollowButton
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.ui.composables.QuantityPickerRow
import ch.mitaza.android.ui.composables.VariantPickerRow

import timber.log.Timber

/**
 * Number of quantity rows when there is no variant to read availableQuantity from; an empty
 * variant list shows quantities 1 through 12.
 */
private const val QUANTITY_SELECTION_LIMIT: Int = 12

/**
 * Sheet content for adding multiple items of a product to the shopping cart,
 * supporting product variants (sizes, colors...).
 *
 * It lets the user pick the product variant to be purchased and the quantity
 * (to target price tiers).
 *
 * Users can only add items to the shopping cart once a quantity is set and,
 * if the product has variants, a variant has been selected (e.g. size).
 *
 * @param id Identifier of the product; together with [forceRecomposeFlag] it resets the sheet state
 * @param variants Catalogue of product variants
 * @param defaultQuantity The initially selected quantity
 */
@Composable
fun QuickAddToCartSheet(
    id: Long,
    variants: List<ProductVariant>,
    defaultQuantity: Int,
    priceTierCalculator: PriceTierCalculator? = null,
    showQtyPickerOnly: Boolean,
    onDismiss: () -> Unit,
    onAddToCart: (variant: ProductVariant?, qty: Int) -> Unit,
    forceRecomposeFlag: Boolean = false
) {

    Timber.d("forceRecomposeFlag: $forceRecomposeFlag")

    // Keying on forceRecomposeFlag lets a caller reset the sheet for the same id by flipping the
    // flag, which sends it back to the variant list.
    val showQtyPicker = remember(id, forceRecomposeFlag) {
        mutableStateOf(false)
    }

    // Same condition as the AnimatedContent target, so the title always matches the visible list.
    val quickAddSheetTitle = if (showQtyPickerOnly || showQtyPicker.value) {
        stringResource(R.string.choose_quantity)
    } else {
        stringResource(R.string.choose_size)
    }

    // The starting quantity is not capped to any variant's availableQuantity; capping happens only
    // when a variant is tapped.
    val selectedQty = remember(id, forceRecomposeFlag) {
        mutableIntStateOf(defaultQuantity)
    }

    // Snapshot copy whose selection flags are edited locally; a new variants argument is ignored
    // until id or forceRecomposeFlag changes.
    val mutableVariants = remember(id, forceRecomposeFlag) {
        mutableStateListOf(*variants.toTypedArray())
    }

    // Recomputed when selectedQty or the list changes: quantity 0 gives false, quantity 2 with
    // variants but none selected gives false, and quantity 2 with no variants gives true.
    val canAddToCart = remember(id, forceRecomposeFlag) {
        derivedStateOf {
            selectedQty.intValue > 0 &&
                (mutableVariants.isEmpty() || mutableVariants.any { it.isSelected })
        }
    }

    // With nothing selected this falls back to the first variant, so the quantity list length
    // follows that variant's stock even though onAddToCart receives null.
    val selectedVariant =
        (mutableVariants.find { it.isSelected } ?: mutableVariants.firstOrNull())

    Column(
        modifier = Modifier.padding(bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 3.dp)
                .height(56.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = quickAddSheetTitle,
                color = Colors.textGrey3,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1
            )
            IconButton(
                content = {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "Close"
                    )
                },
                onClick = onDismiss
            )
        }
        Divider(color = Colors.grey, thickness = 1.dp)
        // weight with fill = false lets the list shrink to its content but never push the bottom
        // button row off the sheet; true shows the quantity list.
        AnimatedContent(
            targetState = showQtyPickerOnly || showQtyPicker.value,
            label = "Animate qty and variant picker",
            modifier = Modifier.weight(1f, false)
        ) {
            if (it) {
                LazyColumn {
                    // One row per quantity starting at 1, so availableQuantity 5 gives rows 1 to
                    // 5, and 0 gives an empty list.
                    items(selectedVariant?.availableQuantity ?: QUANTITY_SELECTION_LIMIT) { index ->
                        val quantity = index + 1
                        // With no calculator, or no tier for this quantity, the row shows no
                        // discount or price.
                        val tier = priceTierCalculator?.tierFor(quantity)?.format()
                        // Picking a quantity also closes the quantity list, which returns to the
                        // variant list unless showQtyPickerOnly keeps it open.
                        QuantityPickerRow(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp),
                            qty = quantity,
                            discount = tier?.discount,
                            price = tier?.price,
                            anchorPrice = tier?.anchorPrice,
                            isSelected = selectedQty.intValue == quantity,
                            onClick = {
                                selectedQty.intValue = quantity
                                showQtyPicker.value = false
                            }
                        )
                    }
                }
            } else {
                LazyColumn {
                    // Each element is replaced by a copy rather than changed in place, so the
                    // snapshot list records the change and recomposes. The quantity is then capped
                    // at the variant's stock: a quantity of 8 with stock 3 becomes 3, and stock 0
                    // sets it to 0, which disables adding.
                    items(mutableVariants) { item ->
                        VariantPickerRow(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = Dimens.doublePadding),
                            variant = item,
                            onClick = {
                                mutableVariants.forEachIndexed { index, productVariant ->
                                    mutableVariants[index] =
                                        mutableVariants[index].copy(isSelected = (productVariant.id == item.id))
                                }
                                selectedQty.intValue = minOf(selectedQty.intValue, item.availableQuantity)
                            }
                        )
                    }
                }
            }
        }
        Divider(color = Colors.grey, thickness = 1.dp)
        Row(
            modifier = Modifier
                .padding(10.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // In quantity-only mode the list never switches, so the toggle button is left out.
            if (!showQtyPickerOnly) {
                DropDownButton(
                    modifier = Modifier
                        .height(42.dp)
                        .weight(1f),
                    text = selectedQty.intValue.toString(),
                    arrowUp = showQtyPicker.value,
                    onClick = { showQtyPicker.value = !showQtyPicker.value }
                )
                Spacer(modifier = Modifier.width(10.dp))
            }
            // While adding is not allowed, a hollow button with a no-op click is shown in the same
            // spot.
            if (canAddToCart.value) {
                FilledButton(
                    modifier = Modifier
                        .height(42.dp)
                        .weight(3f),
                    text = stringResource(R.string.add_to_cart_button_label),
                    onClick = {
                        onAddToCart(
                            mutableVariants.find { it.isSelected },
                            selectedQty.intValue
                        )
                    }
                )
            } else {
                HollowButton(
                    modifier = Modifier
                        .height(42.dp)
                        .weight(3f),
                    text = stringResource(R.string.add_to_cart_button_label),
                    onClick = {}
                )
            }
        }
    }
}
