package ch.mitaza.android.search.presentation.results

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Action used as callback from the pager headline and options to scroll to the selected option
 */
@OptIn(ExperimentalFoundationApi::class)
private class PageScrollAction(
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState
) :
    (Int) -> Unit {
    override fun invoke(option: Int) {
        // Each call launches a separate coroutine. A newer pager scroll cancels an animation that
        // is still running.
        coroutineScope.launch { animatePagerToPage(pagerState, option) }
    }

}
