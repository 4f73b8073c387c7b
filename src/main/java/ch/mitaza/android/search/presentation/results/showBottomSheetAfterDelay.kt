/*
 * Waits 100 milliseconds, then suspends while the modal bottom sheet animates open.
 */
package ch.mitaza.android.search.presentation.results

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.delay

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun showBottomSheetAfterDelay(bottomSheetState: ModalBottomSheetState){
    // Short delay before showing the sheet
    delay(100)
    // This runs only after the delay finishes, so cancelling the coroutine during the wait means
    // the sheet is not shown.
    bottomSheetState.show()
}
