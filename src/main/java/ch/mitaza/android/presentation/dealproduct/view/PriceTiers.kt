/*
 * Shows a horizontally scrolling row of price tier cards for picking a quantity.
 * TieredQuantityPicker holds the scroll state. Whenever the tier list changes, it brings the
 * selected tier into view. Each card draws one PriceTierCell: its quantity, its price, an optional
 * struck-through anchor price, a per-piece label and a discount line. Selection is not tracked
 * here: the highlight comes from each cell's isSelected flag, and clicks only pass the tapped cell
 * to the caller's callback.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.presentation.dealproduct.data.PriceTierCell
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.util.scrollToMinimal
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * Draws one tier card. Its selected look depends only on data.isSelected: a 2dp darker border when
 * selected, otherwise a 1dp lighter one. With a null onClick the card is still clickable, but a
 * tap does nothing. The first 4dp padding comes before clickable, so that outer margin does not
 * react to taps.
 */
@Composable
private fun PriceTierCell(data: PriceTierCell, onClick: ((PriceTierCell) -> Unit)? = null) {
    Box(
        modifier = Modifier
            .padding(4.dp)
            .width(110.dp)
            .clickable(onClick = { onClick?.let { it(data) } })
            .border(
                width = if (data.isSelected) 2.dp else 1.dp,
                color = if (data.isSelected) Colors.textGrey3 else Colors.textGrey6,
                shape = RoundedCornerShape(1.dp)
            )
            .padding(8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The count picks the plural form, and data.qty is also passed as the format argument,
            // so qty 1 and qty 5 can get differently worded labels.
            Text(
                text = pluralStringResource(
                    id = R.plurals.tier_price_qty,
                    count = data.qty,
                    data.qty
                ),
                color = Colors.textGrey3,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(5.dp))
            // alignByBaseline lines up the 14sp price and the 12sp anchor price on their text
            // baselines instead of their centers.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = data.price,
                    modifier = Modifier.alignByBaseline(),
                    color = Colors.textGrey3,
                    fontSize = 14.sp
                )
                // This spacer is added even when there is no anchor price.
                Spacer(modifier = Modifier.width(4.dp))
                data.anchorPrice?.let {
                    Text(
                        text = it,
                        modifier = Modifier.alignByBaseline(),
                        color = Colors.textGrey6,
                        fontSize = 12.sp,
                        style = TextStyle(textDecoration = TextDecoration.LineThrough),
                    )
                }
            }
            Text(
                text = stringResource(R.string.tier_price_per_piece),
                color = Colors.textGrey3,
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.height(10.dp))
            // A null discount becomes an empty string, so this Text is composed for every card.
            Text(
                text = data.discount ?: "",
                color = Colors.red1,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Lays out a section label above a LazyRow of tier cards. Each card forwards taps to
 * onPriceTierClicked.
 */
@Composable
fun TieredQuantityPicker(
    modifier: Modifier = Modifier,
    priceTierCells: List<PriceTierCell>,
    onPriceTierClicked: ((PriceTierCell) -> Unit)? = null
) {
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // The effect is keyed on the list, so it runs again whenever a list that is not equal to the
    // previous one is passed in.
    LaunchedEffect(priceTierCells) {
        // indexOfFirst returns -1 when no cell is selected. For example, with no selection the
        // index is -1, and max turns it into 0.
        val i = priceTierCells.indexOfFirst { it.isSelected }
        // Scroll to the selected tier, or to the first one when nothing is selected
        val selectedIndex = max(0, i)
        // The scroll runs in the composable's remembered scope, not the effect's own coroutine, so
        // a restart of the effect does not cancel a scroll that has already started.
        coroutineScope.launch { listState.scrollToMinimal(selectedIndex) }
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SectionLabel(
            Modifier.padding(start = 4.dp),
            stringResource(R.string.tier_price_section_label).uppercase()
        )
        Spacer(modifier = Modifier.height(9.dp))
        // This row shares listState with the effect above, which is how the scroll reaches it.
        LazyRow(state = listState) {
            items(priceTierCells) { cell ->
                PriceTierCell(
                    data = cell,
                    onClick = onPriceTierClicked
                )
            }
        }
    }
}
