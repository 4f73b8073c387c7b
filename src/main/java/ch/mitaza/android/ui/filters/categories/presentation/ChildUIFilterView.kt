/*
 * Draws one child category filter as a full-width tappable row with a divider under it, or draws
 * nothing when its count is null or "0". Tapping passes the same filter object back through
 * onFilterClick. The view keeps no state of its own, so what a tap changes is up to the caller.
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
fun ChildUIFilterView(childUIFilter: FilterData.ChildUIFilter, onFilterClick : (FilterData.ChildUIFilter) -> Unit) {
    // The count is compared as text, so only exactly "0" hides the row; a value such as "00" still
    // shows it. A hidden filter also leaves out its divider.
    if(childUIFilter.totalNum!=null && childUIFilter.totalNum!="0") {
        // The 50 dp start padding indents child rows past the 20 dp used for parent rows. Because
        // padding comes before clickable, the padded margins are not part of the touch area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 50.dp, top = 0.dp, end = 20.dp, bottom = 0.dp)
                .clickable { onFilterClick(childUIFilter) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 44 dp minimum height keeps a usable touch target even when the name is one short
            // line.
            Row(
                modifier = Modifier
                    .heightIn(min = 44.dp)
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the name take the width left in the row, so long names wrap
                // instead of pushing past the padding.
                Text(
                    modifier = Modifier.weight(1f),
                    text = childUIFilter.name,
                    color = Colors.textGrey3,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                )

            }
            // Sits under the row inside the same column, so every visible filter ends with its own
            // 1 dp line.
            Divider(
                color = colorResource(id = R.color.grey2),
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp
            )
        }
    }
}
