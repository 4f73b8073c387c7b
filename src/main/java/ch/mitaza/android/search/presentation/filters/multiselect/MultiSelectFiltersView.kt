/*
 * Renders a scrollable checklist of filter rows with a validate button beneath it, for picking
 * several filter values at once. MultiSelectFilterView lays out the list and the button, and hands
 * each filter to MultiSelectFilterCustomRow, which draws one checkbox row. Neither composable
 * keeps selection state. A tap only reports the requested new value through onFilterChanged, and
 * checkmarks change only when the caller recomposes with updated filters. Validation passes the
 * whole list back through onValidateClick.
 */
package ch.mitaza.android.search.presentation.filters.multiselect

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.search.presentation.filters.common.UIFilter
import ch.mitaza.android.search.presentation.filters.common.ValidateSelectionButtonView
import ch.mitaza.android.search.presentation.filters.formatSelectedFilters
import ch.mitaza.android.ui.composables.Dimens

private val DUMMY_THEME_FILTER = listOf(
    UIFilter("0", "Femme"),
    UIFilter("1", "Homme"),
    UIFilter("2", "Enfant"),
    UIFilter("3", "Maquillage"),
    UIFilter("4", "Chaussuers"),
    UIFilter("5", "Fitness and running"),
    UIFilter("6", "Vins"),
    UIFilter("7", "Vetements de ski"),
    UIFilter("8", "Maillots de bais"),
    UIFilter("9", "Femme"),
    UIFilter("10", "Homme"),
    UIFilter("11", "Enfant")
)

private val DUMMY_COLORS = listOf(
    UIFilter("0", "Blue", totalNum = "23 334"),
    UIFilter("1", "Red", totalNum = "234"),
    UIFilter("2", "White", totalNum = "4"),
    UIFilter("3", "Orange", totalNum = "34"),
    UIFilter("4", "Yellow", totalNum = "0"),
    UIFilter("5", "Pink"),
    UIFilter("6", "Black", totalNum = "2546"),
    UIFilter("7", "Purple", totalNum = "8979")
)

private val DUMMY_GENDER = listOf(
    UIFilter("0", "Femme", totalNum = "23 334"),
    UIFilter("1", "Homme", totalNum = "234"),
    UIFilter("2", "Enfant", totalNum = "4")
)

/**
 * The enabled flag reaches only the validate button; each row decides on its own whether it can be
 * tapped.
 */
@Composable
fun MultiSelectFilterView(
    modifier: Modifier,
    filters: List<UIFilter>,
    enabled: Boolean,
    onValidateClick: (List<UIFilter>) -> Unit,
    onFilterChanged: (Boolean, UIFilter) -> Unit,
) {
    // Counts every filter with isSelected set, greyed-out ones included; for three filters of
    // which two are selected this gives 2.
    val selectedCount = filters.count { it.isSelected }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this column the height left after the button is measured, so the list
        // scrolls within that space and the button stays below it instead of being pushed off
        // screen.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LazyColumn(
            ) {
                // The index is ignored, and each row is told its checked state from the filter's
                // own isSelected.
                itemsIndexed(filters) { _, item ->
                    MultiSelectFilterCustomRow(
                        modifier = Modifier,
                        isSelected = item.isSelected,
                        filter = item,
                        onFilterChanged = onFilterChanged
                    )
                }
            }
        }
        // On click the callback receives the full filters list from the latest composition,
        // unselected entries included, not only the selected ones.
        ValidateSelectionButtonView(
            Modifier,
            enabled,
            formatSelectedFilters(selectedCount),
            onClick = { onValidateClick(filters) }
        )
    }
}

/**
 * Draws one row from the isSelected argument rather than from filter.isSelected, so the caller
 * decides which state is shown; a null filter renders nothing at all.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun MultiSelectFilterCustomRow(
    modifier: Modifier,
    isSelected: Boolean,
    filter: UIFilter?,
    onFilterChanged: (Boolean, UIFilter) -> Unit
) {
    if (filter != null) {
        // Filters without matching results are greyed out and cannot be toggled
        val isClickable = filter.totalNum != null && filter.totalNum != "0"
        // Text colour follows isClickable: a totalNum of "234" gives black text, while a missing
        // totalNum greys the row just as "0" does.
        val textColor = if (isClickable)
            colorResource(R.color.black) else colorResource(R.color.grey1)
        Row(
            modifier = modifier
                .padding(Dimens.doublePadding)
                .fillMaxWidth()
                .let {
                    // The click reports the opposite of the displayed state, so a checked row
                    // sends false; rows that are not tappable get no clickable modifier, so they
                    // neither react nor report anything.
                    if (isClickable) it.clickable {
                        onFilterChanged(
                            !isSelected,
                            filter
                        )
                    } else it
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // onCheckedChange is null, so the checkbox takes no input itself and the row's click
            // area does the toggling; a greyed row that is already selected shows the disabled red
            // check.
            Checkbox(
                checked = isSelected,
                onCheckedChange = null,
                modifier = Modifier.align(Alignment.CenterVertically),
                colors = CheckboxDefaults.colors(
                    checkedColor = if (isClickable) colorResource(R.color.checked_red) else colorResource(
                        R.color.checkbox_disabled_red
                    ),
                    uncheckedColor = textColor
                )
            )

            // weight(1f) lets the name fill the width left by the checkbox and the count, which
            // pushes the count to the row's end.
            Text(
                text = filter.name,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = Dimens.customStartPadding)
                    .weight(1f),
                color = textColor,
                fontSize = 16.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
            )
            // The count is shown only for tappable rows, so it appears only when present and not
            // "0", and it turns bold with the name when selected.
            if (isClickable) {
                Text(
                    text = filter.totalNum ?: "",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = Dimens.customStartPadding),
                    color = colorResource(R.color.black),
                    fontSize = 15.sp,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1
                )
            }
        }
    }
}
