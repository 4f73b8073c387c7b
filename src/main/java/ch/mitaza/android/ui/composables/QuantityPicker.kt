/*
 * Shows a titled list of quantities from 1 to maxQuantity, each with optional price tier details,
 * and reports the chosen quantity back. QuantityPicker turns the selected quantity into a
 * zero-based row index and moves the list to that row when the picker is shown. It then passes its
 * row builder to GenericPicker, which draws the header, divider and lazy list. Each row is a
 * QuantityPickerRow whose click returns a one-based quantity through onOptionSelected. The
 * LazyListState is created in QuantityPicker and shared with the list so that scrolling and
 * drawing act on the same state.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.presentation.dealproduct.viewmodel.PriceTierCalculator
import ch.mitaza.android.ui.common.CustomRadioButton
import ch.mitaza.android.util.scrollToMinimal

@Composable
fun QuantityPicker(
    maxQuantity: Int,
    selectedQuantity: Int,
    priceTierCalculator: PriceTierCalculator? = null,
    onOptionSelected: (Int) -> Unit,
    onDismiss: () -> Unit,
    isShown: Boolean,
) {
    // Quantities start at 1 while list indices start at 0, so quantity 3 maps to index 2. A
    // selectedQuantity of 0 gives -1, which matches no row.
    val rawInitialIndex = selectedQuantity - 1
    // A selection beyond the available quantities falls back to the first option
    val selectedIndex = if (rawInitialIndex >= maxQuantity) 0 else rawInitialIndex
    val listState = rememberLazyListState()
    // Keyed on isShown and selectedIndex, so reopening the picker or changing the selection calls
    // scrollToMinimal again. The range check skips -1 and skips everything when maxQuantity is 0
    // or less, because the list is then empty.
    LaunchedEffect(isShown, selectedIndex) {
        if (selectedIndex in 0 until maxQuantity) {
            listState.scrollToMinimal(selectedIndex)
        }
    }

    // options[i] holds quantity i + 1, so onClick adds 1 back to the index. tierFor is asked once
    // per row. A null calculator or a null tier leaves discount and both prices null, and the row
    // then shows only the quantity and its radio button.
    GenericPicker(
        title = stringResource(R.string.quantity),
        options = (1..maxQuantity).toList(),
        listState = listState,
        onDismiss = onDismiss,
        PickerRow = { item, index ->
            val tier = priceTierCalculator?.tierFor(item)?.format()
            val isSelected = index == selectedIndex

            QuantityPickerRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                qty = item,
                discount = tier?.discount,
                price = tier?.price,
                anchorPrice = tier?.anchorPrice,
                isSelected = isSelected,
                onClick = { onOptionSelected(index + 1) },
            )
        },
    )
}

/**
 * Lays out a 56dp header with the title and a close button, then a divider, then a lazy list that
 * calls PickerRow with each item and its zero-based index. It holds no state of its own, and
 * scrolling is driven by the caller's listState.
 */
@Composable
private fun <T> GenericPicker(
    title: String,
    options: List<T>,
    listState: LazyListState,
    PickerRow: @Composable (T, Int) -> Unit,
    onDismiss: () -> Unit,
) {
    Column(Modifier.padding(bottom = 20.dp)) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 3.dp)
                .height(56.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1F) gives the title all the width the close button leaves, and maxLines = 1
            // keeps it to a single line in the fixed-height header.
            Text(
                title,
                modifier = Modifier.weight(1F),
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                color = Colors.textGrey3,
                maxLines = 1
            )
            IconButton(onDismiss) {
                Image(
                    painterResource(id = R.drawable.ic_round_bt_close),
                    contentDescription = "Close Picker",
                    modifier = Modifier.padding(17.dp)
                )
            }
        }
        Divider(
            color = Colors.grey,
            thickness = 1.dp
        )
        LazyColumn(state = listState) {
            itemsIndexed(options) { i, item ->
                PickerRow(item, i)
            }
        }
    }
}

/**
 * Draws one 44dp clickable row with these parts in order: radio button, quantity with an optional
 * discount in parentheses, flexible space, price, and a struck-through anchor price. Any null
 * string simply omits its text.
 */
@Composable
fun QuantityPickerRow(
    modifier: Modifier = Modifier,
    qty: Int,
    discount: String?,
    price: String?,
    anchorPrice: String?,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .height(44.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = LocalIndication.current,
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CustomRadioButton(enabled = true, selected = isSelected)

        Spacer(modifier = Modifier.width(10.dp))

        // Both texts are stacked at the top start of the Box. The discount is placed by a fixed
        // 34dp start padding, so its position does not follow the width of the quantity text.
        Box(contentAlignment = Alignment.TopStart) {
            Text(
                text = qty.toString(),
                fontSize = 15.sp,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                color = Colors.textGrey3
            )

            discount?.let {
                Text(
                    text = "(${it})",
                    fontSize = 14.sp,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                    color = if (isSelected) Colors.red5 else Colors.textGrey3,
                    modifier = Modifier.padding(start = 34.dp)
                )
            }
        }

        // The weighted spacer takes the leftover width and pushes the price texts to the end of
        // the row.
        Spacer(modifier = Modifier.weight(1f))

        if (price != null) {
            Text(
                text = price,
                fontSize = 15.sp,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                color = if (isSelected) Colors.red5 else Colors.textGrey3,
            )
        }

        // The 8dp gap is added only when there is an anchor price, so a price shown alone sits
        // flush at the end.
        if (anchorPrice != null) {
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = anchorPrice,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                color = Colors.textGrey8,
                style = TextStyle(
                    textDecoration = TextDecoration.LineThrough
                )
            )
        }
    }
}
