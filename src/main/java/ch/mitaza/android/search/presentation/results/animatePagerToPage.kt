/*
 * Suspends the calling coroutine until the pager has animated to the given page index.
 */
package ch.mitaza.android.search.presentation.results

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun animatePagerToPage(pagerState: PagerState, option: Int) {
    // PageScrollAction calls this from a coroutine it launches, since it cannot run outside one.
    pagerState.animateScrollToPage(option)
}
