/*
 * Draws one tappable row for a selected filter: a label whose weight shows the selection state,
 * followed by a full-width divider. The click handler sits on the whole column, so a tap anywhere
 * in the padded area passes the same filter object back to the caller. A filter whose count is
 * missing or zero produces no UI at all.
 */
package ch.mitaza.android.ui.filters.categories.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.ui.R
import ch.mitaza.android.ui.common.Colors
import ch.mitaza.android.ui.filters.categories.data.FilterData

@Composable
fun SelectedUIFilterView(
    selectedUIFilter: FilterData.SelectedUIFilter,
    onFilterClick: (FilterData.SelectedUIFilter) -> Unit
) {
    // The count is compared as text, so only null or the exact string "0" hides the row; any other
    // string, numeric or not, still renders.
    if (selectedUIFilter.totalNum == null || selectedUIFilter.totalNum == "0") return

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = selectedUIFilter.paddingStart ?: 20.dp, end = 20.dp)
            .clickable { onFilterClick(selectedUIFilter) },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .heightIn(min = 44.dp)
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = selectedUIFilter.name,
                modifier = Modifier.weight(1f),
                color = Colors.textGrey3,
                fontSize = 15.sp,
                fontWeight = if (selectedUIFilter.isSelected) FontWeight.Bold else FontWeight.Normal
            )
        }

        Divider(
            Modifier.fillMaxWidth(),
            color = colorResource(R.color.grey2),
            thickness = 1.dp,
        )
    }

}
