/*
 * Renders a category filter screen. The route binds a TreeFilterViewModel's title, filter list and
 * apply flag to a stateless screen, which shows an app bar above a scrolling filter list and a
 * confirm button. Taps on rows go back to the view model through onFilterClick, and the "all
 * categories" row calls resetFilters. On confirm, only the selected SelectedUIFilter entries reach
 * applyFilters, and then the screen is popped from the back stack. The screen reads its
 * MutableState values during composition, so when the view model changes them the affected views
 * recompose.
 */
package ch.mitaza.android.ui.filters.categories.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import ch.mitaza.android.ui.R
import ch.mitaza.android.ui.composables.AppTheme
import ch.mitaza.android.ui.common.Colors
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.filters.FiltersAppBar
import ch.mitaza.android.ui.filters.basic.TreeFilterViewModel
import ch.mitaza.android.ui.filters.categories.data.FilterData
import ch.mitaza.android.ui.filters.common.ValidateSelectionButtonView
import ch.mitaza.android.ui.filters.formatSelectedFilters

@Composable
fun CategoryFilterRoute(
    navController: NavHostController,
    viewModel: TreeFilterViewModel
) {
    // onConfirmClick receives the whole list, and here it is narrowed to SelectedUIFilter items
    // whose isSelected is true. For example, [ParentUIFilter, Selected(true), Selected(false)]
    // passes a single filter to applyFilters.
    CategoryFilterScreen(
        screenTitle = viewModel.title,
        list = viewModel.filters,
        canApplyFilters = viewModel.canApplySelectedFilters,
        onConfirmClick = { filtersList ->
            viewModel.applyFilters(filtersList
                .filterIsInstance<FilterData.SelectedUIFilter>()
                .filter(FilterData.SelectedUIFilter::isSelected))
            navController.popBackStack()
        },
        onBackClick = {
            navController.popBackStack()
        },
        onResetFilters = { viewModel.resetFilters() },
        onFilterClick = { filter -> viewModel.onFilterClick(filter)}
    )
}

@Composable
fun CategoryFilterScreen(
    screenTitle: UiText,
    list: MutableState<List<FilterData>>,
    canApplyFilters: MutableState<Boolean>,
    onConfirmClick: (List<FilterData>) -> Unit,
    onBackClick:  () -> Unit,
    onResetFilters:  () -> Unit,
    onFilterClick: (FilterData) -> Unit
) {
    AppTheme(false) {
        Column {
            // Reading canApplyFilters.value here ties the app bar's state to the view model's
            // flag. The reset action given to the bar is the same callback used by the "all
            // categories" row.
            FiltersAppBar(screenTitle.asString(), onBackClick, onResetFilters, canApplyFilters.value, false, null)
            // Reading list.value here means that replacing the list in the view model rebuilds the
            // whole filter view.
            CategoryFilterView(Modifier, list.value, onConfirmClick, onResetFilters, onFilterClick)
        }
    }
}

@Composable
fun CategoryFilterView(
    modifier: Modifier,
    filters: List<FilterData>,
    onValidateClick: (List<FilterData>) -> Unit,
    onResetFilters: () -> Unit,
    onFilterClick: (FilterData) -> Unit
) {
    // Only selected SelectedUIFilter entries are counted, and the count feeds the button label.
    // For example, two selected out of five gives formatSelectedFilters(true, 2).
    val selectedFilters = filters.filter { it is FilterData.SelectedUIFilter && it.isSelected }
    val listScrollState = rememberLazyListState()
    Column(modifier = modifier
        .fillMaxWidth()
        .background(Color.White)) {
        // weight(1f) gives the list the height left over in the outer column, which keeps the
        // validate button below it instead of pushed off screen.
        Column(modifier = Modifier.weight(1f)) {
            LazyColumn(state = listScrollState) {
                // The "all categories" row is a fixed first item, so it scrolls together with the
                // filters.
                item {
                    Column {
                        Row(modifier = Modifier
                            .heightIn(min = 44.dp)
                            .padding(horizontal = 20.dp, vertical = 8.dp)
                            .clickable {
                                // Tapping this row clears the selection through the same reset
                                // callback the app bar uses.
                                onResetFilters()
                            },
                            verticalAlignment = Alignment.CenterVertically) {
                            // The same selection check also sets the padding and the font weight.
                            // With nothing selected, the label is bold, has no icon and no indent;
                            // otherwise it has normal weight and a 10dp start padding after the
                            // arrow.
                            if(isAnySelectedFilter(filters)) {
                                Icon(
                                    modifier = Modifier
                                        .width(14.dp)
                                        .height(14.dp),
                                    painter = painterResource(R.drawable.baseline_arrow_forward_24),
                                    tint = Color.Black,
                                    contentDescription = "Arrow"
                                )
                            }
                            Text(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = if(isAnySelectedFilter(filters)) 10.dp else 0.dp),
                                text = stringResource(R.string.all_categories_btn),
                                color = Colors.textGrey3,
                                fontSize = 15.sp,
                                fontWeight = if (isAnySelectedFilter(filters))
                                    FontWeight.Normal
                                else
                                    FontWeight.Bold
                            )
                        }
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp),
                            thickness = 1.dp,
                            color = colorResource(id = R.color.grey2)
                        )
                    }

                }
                // Each row is drawn according to its FilterData subtype. Any other subtype still
                // takes a lazy item slot but draws nothing.
                items(filters) { item ->
                    when(item){
                        is FilterData.ParentUIFilter -> {
                            ParentUIFilterView(item, onFilterClick)
                        }
                        is FilterData.SelectedUIFilter -> {
                            SelectedUIFilterView(item, onFilterClick)
                        }
                        is FilterData.ChildUIFilter -> {
                            ChildUIFilterView(item, onFilterClick)
                        }
                        else -> {}
                    }
                }
            }
        }
        // The button is always enabled, and its click passes the full, unfiltered list. Narrowing
        // to the selected entries happens in the route's onConfirmClick.
        ValidateSelectionButtonView(
            enabled = true,
            isCategoryFilter = true,
            disabledLabel = formatSelectedFilters(true, selectedFilters.size),
            onClick = {
                onValidateClick(filters)
            }
        )
    }
}

/**
 * This accepts List<Any>, and elements that are not SelectedUIFilter are ignored. An empty list,
 * or one with no selected entry, returns false.
 */
fun isAnySelectedFilter(filters: List<Any>) = filters.any { it is FilterData.SelectedUIFilter && it.isSelected }
