/*
 * Draws a filter picker in Compose: an optional search field, a lazily built list of checkable
 * rows under sticky headers, a divider, and a validate button at the bottom. The caller owns the
 * filter list and each filter's selection. Each checkbox change goes out through onFilterChanged,
 * and the full list goes back through onValidateClick. Only the search text is local state, kept
 * with remember, so it outlives recomposition but is never passed to the caller.
 */
package ch.mitaza.android.ui.filters.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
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

import ch.mitaza.android.search.presentation.filters.common.CheckableFilterWithCount
import ch.mitaza.android.ui.R
import ch.mitaza.android.ui.common.Colors
import ch.mitaza.android.ui.filters.common.FilterSearchView
import ch.mitaza.android.ui.filters.common.UIFilter
import ch.mitaza.android.ui.filters.common.ValidateSelectionButtonView
import ch.mitaza.android.ui.filters.formatSelectedFilters

/**
 * Entries share two header values, so after upper-casing in the view they form two sticky
 * sections, "HEADER 1" and "HEADER 2".
 */
private val DUMMY_THEME_FILTER =
    listOf(
        UIFilter("0", "Femme", "Header 1"),
        UIFilter("1", "Homme", "Header 1", isSelected = true),
        UIFilter("2", "Enfant", "Header 1"),
        UIFilter("3", "Maquillage", "Header 1"),
        UIFilter("4", "Chaussuers", "Header 1"),
        UIFilter("5", "Fitness and running", "Header 2"),
        UIFilter("6", "Vins", "Header 2"),
        UIFilter("7", "Vetements de ski", "Header 2"),
        UIFilter("8", "Maillots de bais", "Header 2"),
        UIFilter("9", "Femme", "Header 2"),
        UIFilter("10", "Homme", "Header 2"),
        UIFilter("11", "Enfant", "Header 2"),
    )

/**
 * These entries have no header, so they form a single group with no sticky header. "Pink" omits
 * totalNum and so takes the constructor's default.
 */
private val DUMMY_COLORS =
    listOf(
        UIFilter("0", "Blue", totalNum = "23 334"),
        UIFilter("1", "Red", totalNum = "234"),
        UIFilter("2", "White", totalNum = "4"),
        UIFilter("3", "Orange", totalNum = "34"),
        UIFilter("4", "Yellow", totalNum = "0"),
        UIFilter("5", "Pink"),
        UIFilter("6", "Black", totalNum = "2546"),
        UIFilter("7", "Purple", totalNum = "8979"),
    )

private val DUMMY_GENDER =
    listOf(
        UIFilter("0", "Femme", totalNum = "23 334"),
        UIFilter("1", "Homme", totalNum = "234"),
        UIFilter("2", "Enfant", totalNum = "4"),
    )

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun BasicFilterView(
    modifier: Modifier,
    filters: List<UIFilter>,
    hasSearch: Boolean,
    enabled: Boolean,
    isSingleChoice: Boolean,
    isCategoryFilter: Boolean,
    onValidateClick: (List<UIFilter>) -> Unit,
    onFilterChanged: (wasSelected: Boolean, filter: UIFilter) -> Unit,
) {
    // Counted over the caller's whole list, not the search result, so selections hidden by the
    // search still count toward the button label.
    val selectedFiltersCount = filters.count { it.isSelected }
    // Starts empty, so the full list shows until the user types.
    val state = remember { mutableStateOf(TextFieldValue("")) }

    Column(
        modifier = modifier.fillMaxWidth().background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this column all the height the divider and button don't use, which
        // keeps the button pinned to the bottom however long the list is.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (hasSearch) {
                FilterSearchView(stringResource(R.string.search_bar_hint), state)
            }

            LazyColumn {
                val displayedFilter =
                    when {
                        // Filtering happens only when the search bar is shown and its text is
                        // non-empty. Otherwise every filter is listed unchanged.
                        hasSearch && state.value.text.isNotEmpty() -> {
                            filters.filter {
                                it.matches(state.value.text)
                            }
                        }
                        else -> filters
                    }

                // groupBy keeps groups in the order their keys first appear. Upper-casing merges
                // headers that differ only in case, so "Header 1" and "header 1" become one
                // "HEADER 1" section. Filters with a null header share the null key.
                val groupedFilterCategories = displayedFilter.groupBy { item -> item.header?.uppercase() }

                groupedFilterCategories.forEach { (header, content) ->
                    header?.let {
                        stickyHeader {
                            Text(
                                text = header,
                                modifier =
                                    modifier
                                        .fillMaxWidth()
                                        .background(Color.White)
                                        .padding(start = 20.dp, top = 10.dp, end = 0.dp, bottom = 10.dp),
                                color = colorResource(R.color.black),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }

                    // Child filters are indented 50dp. The change callback reports wasSelected as
                    // the inverse of the new checked state, so ticking an unchecked row calls
                    // onFilterChanged(false, filter).
                    itemsIndexed(content) { _, filter ->
                        CheckableFilterWithCount(
                            modifier = if (filter.isChildFilter) Modifier.padding(start = 50.dp) else Modifier,
                            filter = filter.name,
                            count = filter.totalNum,
                            isSelected = filter.isSelected,
                            isSingleChoice = isSingleChoice,
                            onCheckChanged = { isChecked ->
                                onFilterChanged(!isChecked, filter)
                            },
                        )
                    }
                }
            }
        }

        Divider(
            modifier = Modifier.fillMaxWidth().height(1.dp),
            color = Colors.grey1,
        )

        // The label comes from formatSelectedFilters using the enabled flag and the full selected
        // count. A click hands back the unfiltered list, not just the rows the search shows.
        ValidateSelectionButtonView(
            enabled = enabled,
            isCategoryFilter = isCategoryFilter,
            disabledLabel = formatSelectedFilters(enabled, selectedFiltersCount),
            appliedCount = selectedFiltersCount,
            onClick = { onValidateClick(filters) },
        )
    }
}
