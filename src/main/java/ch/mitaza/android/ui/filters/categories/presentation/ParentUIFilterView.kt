/*
 * Draws one parent category filter as a tappable row, with an arrow icon and the name followed by
 * a divider. Nothing is drawn when the count is null or "0". A tap hands the parent filter to
 * onFilterClick, and the caller decides what happens next. The layout matches the child row except
 * for the icon and the smaller start padding, which makes children look nested under their parent.
 */
package ch.mitaza.android.ui.filters.categories.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.ui.R
import ch.mitaza.android.ui.common.Colors
import ch.mitaza.android.ui.filters.categories.data.FilterData

@Composable
fun ParentUIFilterView(parentUIFilter: FilterData.ParentUIFilter, onFilterClick : (FilterData.ParentUIFilter) -> Unit) {
    // This is a text comparison, so only the exact string "0" hides the row; null hides it as
    // well.
    if(parentUIFilter.totalNum!=null && parentUIFilter.totalNum!="0") {
        // Padding is applied before clickable, so the 20 dp side margins do not respond to taps.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .clickable { onFilterClick(parentUIFilter) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 44 dp minimum height and 8 dp vertical padding keep rows evenly tall whether the
            // name fits on one line or wraps.
            Row(
                modifier = Modifier
                    .heightIn(min = 44.dp)
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is fixed at 14 dp and tinted black whatever the theme. Accessibility
                // services read "Arrow" as its description.
                Icon(painter = painterResource(id = R.drawable.baseline_arrow_forward_24),
                    contentDescription = "Arrow",
                    modifier = Modifier
                        .width(14.dp)
                        .height(14.dp),
                    tint = Color.Black
                )

                // The 10 dp start padding separates the name from the icon. weight(1f) gives the
                // name the rest of the row width.
                Text(
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .weight(1f),
                    text = parentUIFilter.name,
                    color = Colors.textGrey3,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                )

            }
            // Each visible parent row ends with a full-width 1 dp line, so parents and children in
            // a list are separated the same way.
            Divider(
                color = colorResource(id = R.color.grey2),
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp
            )
        }
    }
}
