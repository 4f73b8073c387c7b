/*
 * Renders a category filter panel with Jetpack Compose: a search field, a scrolling list of
 * radio-style rows narrowed by the typed text, and a confirm button pinned at the bottom.
 * CategoryFilter keeps only the search text as its own state. Selection lives in the caller's
 * UIFilter list, so a tap is reported through onFilterChanged and a row shows the new isSelected
 * value only after the caller passes an updated list. The confirm button hands back the whole
 * list, not just the visible rows. CategoryFilterCustomRow draws each entry and uses its totalNum
 * to decide whether it can be tapped.
 */
package ch.mitaza.android.search.presentation.filters.category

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
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.search.presentation.filters.common.FilterSearchView
import ch.mitaza.android.search.presentation.filters.common.UIFilter
import ch.mitaza.android.search.presentation.filters.common.ValidateSelectionButtonView
import ch.mitaza.android.search.presentation.filters.formatSelectedFilters
import ch.mitaza.android.ui.composables.Dimens

@Composable
fun CategoryFilter(
    modifier: Modifier,
    categoriesList: List<UIFilter>,
    enabled: Boolean,
    onConfirmClick : (List<UIFilter>) -> Unit,
    onFilterChanged : (UIFilter) -> Unit
) {
    // Counted over the full list, so selected rows hidden by the current search still count toward
    // the disabled button label.
    val selectedTotal = categoriesList.count { it.isSelected }
    // Remembered so the query survives recomposition; FilterSearchView gets this same state object
    // and writes the typed text into it.
    val searchedText = remember { mutableStateOf(TextFieldValue("")) }
    var filteredCategories: List<UIFilter>

    Column(modifier = modifier
        .fillMaxWidth()
        .background(Color.White)
    ) {
        // Weight 1f gives this column all the height left over, which keeps the validate button
        // below it at the bottom.
        Column(modifier = Modifier
            .weight(1f)) {
            FilterSearchView(textLabel = stringResource(R.string.search_category_hint),state = searchedText)
            LazyColumn {
                // Recomputed on each recomposition. An empty query shows every category, and any
                // other query keeps, in their original order, only the categories whose matches
                // call returns true.
                filteredCategories = if (searchedText.value.text.isEmpty()){
                    categoriesList
                } else {
                    val resultList = ArrayList<UIFilter>()
                    for (category in categoriesList) {
                        if (category.matches(searchedText.value.text)) {
                            resultList.add(category)
                        }
                    }
                    resultList
                }

                // The index is ignored. A tap passes the category unchanged to onFilterChanged,
                // and the caller does any toggling.
                itemsIndexed(filteredCategories) { _, category ->
                    CategoryFilterCustomRow(
                        modifier = Modifier,
                        isSelected = category.isSelected,
                        category = category,
                        onClick = {
                            onFilterChanged(category)
                        })
                }
            }
        }

        // Whether the button is enabled comes from the caller, not from selectedTotal; the count
        // only feeds the disabled label.
        ValidateSelectionButtonView(modifier = Modifier, enabled = enabled, disabledLabel = formatSelectedFilters(selectedTotal), onClick = {
            onConfirmClick(categoriesList)
        })
    }
}

/**
 * Sample entries: two leave totalNum unset and one has a very long count string.
 */
private val DUMMY_CATEGORIES: List<UIFilter> = listOf(
    UIFilter(id = "0", name = "Category 1", totalNum = "2132"),
    UIFilter(id = "1", name = "Category 2", totalNum = "2132"),
    UIFilter(id = "2", name = "Category 3", totalNum = "2132"),
    UIFilter(id = "3", name = "Category 4", totalNum = "2132"),
    UIFilter(id = "4", name = "Category 5", totalNum = "2132"),
    UIFilter(id = "5", name = "Category 6", totalNum = "2132"),
    UIFilter(id = "6", name = "Category 7", totalNum = "444444442132"),
    UIFilter(id = "7", name = "Category 8"),
    UIFilter(id = "8", name = "Category 9", totalNum = "2132"),
    UIFilter(id = "9", name = "Category 10", totalNum = "2132"),
    UIFilter(id = "10", name = "Category 11", totalNum = "2132"),
    UIFilter(id = "11", name = "Category 12"),
    UIFilter(id = "12", name = "Category 13", totalNum = "2132"),
    UIFilter(id = "13", name = "Category 14", totalNum = "2132"),
    UIFilter(id = "14", name = "Category 15", totalNum = "45466666")
)

@SuppressLint("UnrememberedMutableState")
@Composable
fun CategoryFilterCustomRow(
    modifier: Modifier,
    isSelected: Boolean,
    category: UIFilter?,
    onClick: () -> Unit
) {
    // A null category draws nothing.
    category?.let {
        // The comparison is textual. With "2132" the row is enabled, while null or exactly "0"
        // disables it; "00" would still count as enabled.
        val enabled = it.totalNum != null && it.totalNum != "0"
        val disabledColor = if (enabled) colorResource(id = R.color.black) else colorResource(id = R.color.grey1)

        //custom modifier for enabled button
        var customModifier = modifier
            .padding(Dimens.doublePadding)
            .fillMaxWidth()
        // Only enabled rows get a click handler, so taps on disabled rows do nothing.
        if (enabled) {
            customModifier = customModifier.clickable(onClick = { onClick() })
        }
        // This indent is added after clickable, so it sits inside the tappable area and does not
        // shrink it.
        if (it.isChildFilter) {
            customModifier = customModifier.padding(start = 24.dp)
        }

        Row(
            modifier = customModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // With onClick set to null the radio button takes no taps of its own, and the whole
            // row handles clicks instead.
            RadioButton(
                selected = isSelected,
                onClick = null,
                modifier = Modifier.align(Alignment.CenterVertically),
                colors = RadioButtonDefaults.colors(
                    selectedColor = if (enabled) {
                        // A selected but disabled row keeps its mark in the disabled red.
                        colorResource(R.color.checked_red)
                    } else {
                        colorResource(R.color.checkbox_disabled_red)
                    },
                    unselectedColor = disabledColor
                )
            )

            Text(
                text = it.name,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = Dimens.customStartPadding)
                    .weight(1f),
                color = disabledColor,
                fontSize = 16.sp,
                fontWeight = if(isSelected) FontWeight.Bold else FontWeight.Normal
            )
            // The count is shown only for enabled rows, and being enabled already required a
            // non-null totalNum.
            if (enabled) {
                Text(
                    text = it.totalNum ?: "",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = Dimens.customStartPadding),
                    color = colorResource(R.color.black),
                    fontSize = 15.sp,
                    fontWeight = if(isSelected) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1
                )
            }
        }
    }
}
