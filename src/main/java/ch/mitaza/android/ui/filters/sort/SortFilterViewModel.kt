/*
 * Holds the sort screen's state: the selected option, whether confirm is enabled and whether
 * clearing is enabled. The selection starts from the sort stored in FilterInteractor and is
 * resynced to it. onSortChanged only changes local state, while applySort and reset write to the
 * interactor.
 */
package ch.mitaza.android.ui.filters.sort

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import ch.mitaza.android.ui.R
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.filters.FilterInteractor
import ch.mitaza.android.ui.filters.Sort

class SortFilterViewModel(
    private val filterInteractor: FilterInteractor
) : ViewModel() {

    var enabled = mutableStateOf(false)
        private set

    private val _currentSortOption: MutableState<SortOption> = mutableStateOf(getAppliedSortOption())
    val enableClearFiltersBtn = mutableStateOf(false)

    private fun getAppliedSortOption(): SortOption {
        return filterInteractor.getAppliedSort()
            .let { SortOption(it, it.toUiText()) }
    }

    private fun updateSortUi() {
        _currentSortOption.value = filterInteractor.getAppliedSort()
            .let { SortOption(it, it.toUiText()) }
        enabled.value = false
        // The clear button is enabled only when the applied option differs from the NONE option
        // with its relevance text.
        enableClearFiltersBtn.value = getAppliedSortOption() != SortOption(
            Sort.NONE, UiText.StringResource(R.string.sort_by_relevance_option_text)
        )
    }

    fun applySort(sort: SortOption) {
        filterInteractor.applySort(sort.id)
        enabled.value = false
    }

    fun getCurrentSortOption(): MutableState<SortOption> {
        updateSortUi()
        return _currentSortOption
    }

    fun getSortOptions(): List<SortOption> {
        return Sort.values().map {
            SortOption(it, it.toUiText())
        }
    }

    fun onSortChanged(sort: SortOption) {
        _currentSortOption.value = sort
        // Confirm is enabled only for a choice that differs from the applied sort. For example, if
        // PRICE_ASC is applied, picking PRICE_ASC again leaves it false.
        enabled.value = getAppliedSortOption() != _currentSortOption.value
        enableClearFiltersBtn.value =
            _currentSortOption.value != SortOption(Sort.NONE, UiText.StringResource(R.string.sort_by_relevance_option_text))
    }

    /**
     * Writes NONE to the interactor first, so that updateSortUi reads the new value back into the
     * selection and both flags.
     */
    fun reset() {
        filterInteractor.applySort(Sort.NONE)
        updateSortUi()
    }
}
