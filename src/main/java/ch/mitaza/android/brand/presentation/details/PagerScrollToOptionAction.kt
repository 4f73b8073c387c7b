/*
 * Acts as a suspend callback that animates the pager to one fixed page index, suspending until the
 * scroll animation finishes.
 */
package ch.mitaza.android.brand.presentation.details

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

private class PagerScrollToOptionAction(
    private val pagerState: PagerState,
    private val option: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pagerState.animateScrollToPage(option)
    }
}
