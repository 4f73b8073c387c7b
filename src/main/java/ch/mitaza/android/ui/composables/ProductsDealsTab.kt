/*
 * Draws a two-tab header whose selection, bold label and sliding indicator all follow the current
 * page of a pager state passed in by the caller. Tapping a tab does not move the pager. It only
 * passes index 0 or 1 to onTabOptionClick, so the caller must scroll the pager for the highlight
 * to change. A thin line under the tabs forms a shared baseline.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Divider
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.ui.pagerTabIndicatorOffset

/**
 * Page 0 pairs with productTitle and page 1 with dealTitle, matching the order in which the two
 * tabs are declared below.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProductsDealsTab(
    pagerState: PagerState,
    productTitle: String,
    dealTitle: String,
    onTabOptionClick: (option: Int) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = Dimens.defaultPadding,
                bottom = Dimens.defaultPadding
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Declared before the tab row, so the Box draws it underneath. Aligned to the bottom, it
        // is the baseline the indicator slides along, and its 15 dp start inset matches the tab
        // row's start padding.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 15.dp)
                .height(1.dp)
                .background(Colors.grey6)
                .align(Alignment.BottomCenter)
        )
        // The row's own divider is emptied and edge padding zeroed, so the outer divider and
        // padding set the spacing. The indicator is placed by pagerTabIndicatorOffset from the
        // pager state and measured tab positions.
        ScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier
                .padding(start = 15.dp)
                .fillMaxWidth(),
            backgroundColor = Color.Transparent,
            edgePadding = 0.dp,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    modifier = Modifier.pagerTabIndicatorOffset(pagerState, tabPositions),
                    height = 3.dp
                )
            },
            divider = {}
        ) {
            // Selection and bold weight both compare currentPage with 0, so this tab highlights
            // only once the caller has moved the pager to page 0.
            Tab(
                selected = pagerState.currentPage == 0,
                onClick = {
                    onTabOptionClick(0)
                },
            ) {
                // Only this tab gets a 90 dp minimum width and 5 dp side padding. The second tab's
                // Column sizes to its text.
                Column(
                    modifier = Modifier
                        .height(50.dp)
                        .widthIn(min = 90.dp)
                        .padding(start = 5.dp, end = 5.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = productTitle,
                        fontSize = 14.sp,
                        fontWeight = if (pagerState.currentPage == 0) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
            Tab(
                selected = pagerState.currentPage == 1,
                onClick = {
                    onTabOptionClick(1)
                },
            ) {
                Column(
                    modifier = Modifier
                        .height(50.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = dealTitle,
                        fontSize = 14.sp,
                        fontWeight = if (pagerState.currentPage == 1) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
        }
    }
}
