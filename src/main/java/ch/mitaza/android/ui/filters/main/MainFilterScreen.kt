/*
 * Builds the main filter screen in Compose. The screen shows a scrollable list with a sort row
 * followed by one row per filter category; each row shows how many values are applied, a chip that
 * clears them and a chevron that opens the row. MainFilterRoute reads the categories, applied sort
 * and result count from the view model and turns row taps into navigation and clear calls.
 * MainFilterScreen adds the app bar and passes everything to MainFilterView, which places
 * FiltersList above a pinned button labelled with the matched result count. The sort row navigates
 * to "sort"; a category row navigates to the category's id.
 */
package ch.mitaza.android.ui.filters.main

import android.os.SystemClock
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import ch.mitaza.android.ui.R
import ch.mitaza.android.ui.composables.AppTheme
import ch.mitaza.android.ui.common.Colors
import ch.mitaza.android.ui.common.Dimens
import ch.mitaza.android.ui.common.FilledButton
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.filters.AppliedFiltersChip
import ch.mitaza.android.ui.filters.FiltersAppBar

/**
 * A null appliedFilters and an empty one are treated the same: the title is normal weight and no
 * count or chip is shown. A non-empty list gives a semibold title, a red "(n)" count and a chip
 * that calls onClearFilters. The Divider is emitted after the Row, so a Column caller places it
 * below each row.
 */
@Composable
fun FilterRow(
    filterTitle: String,
    appliedFilters: List<UiText>?,
    onFilterClick: () -> Unit,
    onClearFilters: () -> Unit
) {
    val rowModifier = Modifier
        .clickable { onFilterClick() }
        .heightIn(min = 60.dp)
        .padding(start = 20.dp, top = Dimens.defaultPadding, end = 2.dp, bottom = Dimens.defaultPadding)
        .fillMaxWidth()
    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both halves of the row use weight 1f, so the title side and the chip side each take half
        // of the width left after the 5dp spacer.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Weight with fill false lets a long title shrink so the count next to it stays
            // visible, while a short title takes only its own width.
            Text(
                filterTitle,
                modifier = Modifier
                    .weight(1f, false),
                fontSize = 15.sp,
                fontWeight = if (appliedFilters?.isNotEmpty() == true) FontWeight.SemiBold else FontWeight.Normal
            )

            if (appliedFilters?.isNotEmpty() == true) Text(
                text = "(" + appliedFilters.size + ")",
                modifier = Modifier.padding(start = 3.dp),
                fontSize = 15.sp,
                color = Colors.red5
            )

        }
        Spacer(modifier = Modifier.width(5.dp))
        Row(
            modifier = Modifier
                .weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            if (appliedFilters?.isNotEmpty() == true) {
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    AppliedFiltersChip(appliedFilters = appliedFilters) { onClearFilters() }
                }
            }
            // The chevron calls the same onFilterClick as tapping the row, so both open the same
            // destination.
            IconButton(onFilterClick, content = {
                Icon(
                    painter = painterResource(R.drawable.icn_chevron_right),
                    contentDescription = "",
                )
            })
        }
    }
    Divider(
        modifier = Modifier.fillMaxWidth(),
        thickness = 1.dp,
        color = Colors.grey1
    )

}

@Composable
fun FiltersList(
    filters: MutableList<FilterCategory>,
    onFilterClick: (FilterCategory) -> Unit,
    onClearFilters: (FilterCategory) -> Unit,
    onSortClick: () -> Unit,
    onClearSort: () -> Unit,
    appliedSort: String
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // A blank appliedSort becomes null, so the sort row shows no count or chip. A non-blank
        // sort becomes a one-item list, so the row shows "(1)" and a chip that calls onClearSort.
        FilterRow(
            stringResource(R.string.sort_by_text),
            if (appliedSort.isNotBlank()) listOf(UiText.DynamicString(appliedSort)) else null,
            onSortClick,
            onClearSort
        )
        // Each lambda captures its own category, so a tap or clear on a row passes that row's
        // FilterCategory to the callback.
        filters.forEach {
            val uiTextName = it.name
            FilterRow(
                uiTextName.asString(),
                appliedFilters = it.appliedFilters,
                onFilterClick = { onFilterClick(it) },
                onClearFilters = { onClearFilters(it) })
        }
    }
}

@Composable
fun MainFilterRoute(
    navController: NavController,
    viewModel: MainFilterViewModel,
    onBackClick: (() -> Unit)? = null,
) {
    // Until the observable emits, the initial empty string makes appliedSort blank, which the
    // screen treats as no sort applied.
    val state = viewModel.appliedSort.subscribeAsState(initial = UiText.DynamicString(""))
    // Holds the uptime of the last tap on a category row and keeps it across recompositions; it
    // starts at 0.
    val lastTimeClickedFilter = remember {  mutableLongStateOf(0) }
    // The current list of categories from the view model is copied into a new mutable list each
    // time this route composes. When no onBackClick is given, the back action pops the navigation
    // back stack.
    MainFilterScreen(
        filters = viewModel.filters.value.toMutableList(),
        onFilterClick = {
            // Ignore repeated taps within one second
            val time = SystemClock.uptimeMillis()
            if (time - lastTimeClickedFilter.longValue > 1000) {
                // The timestamp is updated even when a tap is ignored. For taps at 5000, 5600 and
                // 6200 ms, the first navigates (5000 - 0 > 1000), and the second and third are
                // each only 600 ms after the tap before them, so both are ignored.
                navController.navigate(it.id)
            }
            lastTimeClickedFilter.longValue = time
        },
        onBackClick = {
            onBackClick?.let { it() } ?: run { navController.popBackStack() }
        },
        onClearAllFilters = {
            viewModel.removeAllFilters()
        },
        onClearFilter = {
            viewModel.removeFilterCategory(it)
        },
        matchedResults = viewModel.matchedResults,
        onSortClick = {
            navController.navigate("sort")
        },
        onClearSort = {
            viewModel.clearSortFiler()
        },
        appliedSort = state.value.asString()
    )
}


@Composable
fun MainFilterScreen(
    filters: MutableList<FilterCategory>,
    onFilterClick: (FilterCategory) -> Unit,
    onBackClick: () -> Unit,
    onClearAllFilters: () -> Unit,
    onClearFilter: (FilterCategory) -> Unit,
    matchedResults: Int,
    onSortClick: () -> Unit,
    onClearSort: () -> Unit,
    appliedSort: String
) {
    AppTheme(false) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // With a sort applied, the reset button is always enabled. Without one, it is enabled
            // only if at least one category has a non-empty applied list.
            FiltersAppBar(
                text = stringResource(R.string.app_bar_filters_title),
                onBackClick = onBackClick,
                onResetClick = onClearAllFilters,
                enableClearFiltersBtn = if (appliedSort.isBlank()) filters.any { it.appliedFilters?.isNotEmpty() ?: false } else true
            )
            // onBackClick is passed as onSeeResultsClick, so the results button leaves the screen
            // the same way as the back button.
            MainFilterView(
                filters,
                matchedResults,
                onFilterClick,
                onClearFilter,
                onBackClick,
                onSortClick,
                onClearSort,
                appliedSort,
            )
        }
    }
}

@Composable
fun MainFilterView(
    filters: MutableList<FilterCategory>,
    matchedResults: Int,
    onFilterClick: (FilterCategory) -> Unit,
    onClearFilter: (FilterCategory) -> Unit,
    onSeeResultsClick: () -> Unit,
    onSortClick: () -> Unit,
    onClearSort: () -> Unit,
    appliedSort: String,
) {
    Column(
        modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With weight 1f, the scrolling list takes the height that is left, which keeps the
        // divider and button at the bottom of the screen.
        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            FiltersList(
                filters,
                onFilterClick,
                onClearFilter,
                onSortClick,
                onClearSort,
                appliedSort,
            )
        }
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = Colors.grey1
        )
        // matchedResults is both the quantity that selects the plural form and the format
        // argument, so 1 gives the singular text and 0 or 5 give the plural form.
        FilledButton(
            pluralStringResource(
                R.plurals.btn_apply_filter_main, matchedResults, matchedResults
            )
        ) {
            onSeeResultsClick()
        }
    }
}
