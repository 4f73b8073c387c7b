package ch.mitaza.android.presentation.dealproduct.viewmodel

import android.app.Activity
import android.view.View
import androidx.compose.runtime.MutableState
import io.reactivex.Observable
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion

/**
 * What the deal screens (deal of the day, travel and city deals) ask of their view model: the
 * screen data of type T, the loading and error states, and the user's actions on the page.
 */
interface DetailsScreenViewModel<T> {

    /** The screen data, replayed to each new subscriber. */
    val data: Observable<T>

    /** True while a request of the screen is running. */
    val showLoading: MutableState<Boolean>

    /** The message of the error dialog, null when none is shown. */
    val errorMessage: MutableState<String?>

    /** The link shared by the toolbar's share icon; each read counts as a share. */
    val shareUrl: String

    fun addToCart(activity: Activity)

    fun onSuggestedItemClick(
        activity: MitaZaActivity,
        suggestion: CrossSellingSuggestion,
        clickedView: View?,
        position: Int
    )

    fun onErrorMessageDismissed()

    fun refreshData()
}
