/*
 * Drives the brand list screen through Compose state that the UI reads directly. Each load goes
 * through onScreenShown, which fetches filtered brands on an IO thread via RxJava. On the main
 * thread it then rebuilds the alphabet filter row, publishes the screen model and re-syncs the
 * selected letter and button label from BrandsInteractor, which holds the applied category and
 * alphabet filters. applyAlphabetFilter writes the choice to the interactor first and then
 * reloads, so the UI state is derived from the interactor. Subscriptions are held in one
 * CompositeDisposable that is cleared with the ViewModel.
 */
package ch.mitaza.android.brand.presentation.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import ch.mitaza.android.R
import ch.mitaza.android.brand.domain.BrandsInteractor
import ch.mitaza.android.domain.UrlInteractor
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.ui.UiText

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.math.max

import timber.log.Timber

/**
 * @property showGenericError flag indicating whether to show the generic error popup
 * @property showLoading flag indicating whether to show the loading overlay
 * @property data holds information about brands list
 */
class BrandsMainViewModel(
    private val brandsInteractor: BrandsInteractor,
    private val languageInteractor: LanguageInteractor
) : ViewModel() {

    val showLoading = mutableStateOf(false)

    val data: MutableState<BrandsMainModel?> = mutableStateOf(null)

    val showGenericError: MutableState<Boolean> = mutableStateOf(false)

    // dashes positions in A-Z + special chars list
    private val dashesIndexes = intArrayOf(1, 28)

    /**
     * Index into alphabetFilterTexts; 0 means no alphabet filter, and onScreenShown overwrites it
     * from the interactor after every successful load.
     */
    val selectedAlphabetFilterIndex: MutableState<Int> = mutableStateOf(0)

    /**
     * Recomputed by Compose whenever the index changes; true for any entry past All.
     */
    val isAlphabetFilterApplied: State<Boolean> = derivedStateOf { selectedAlphabetFilterIndex.value > 0 }

    /**
     * Holds the default label resource while nothing is selected, otherwise the selected entry's
     * text.
     */
    val alphabetFilterButtonLabel: MutableState<UiText> = mutableStateOf(UiText.StringResource(R.string.filter_alphabet_label))

    private val alphabetFiltersState: MutableState<List<AlphabetFilter>> = mutableStateOf(emptyList())

    /**
     * Read-only view for the UI; it stays empty until the first successful load calls
     * updateAvailableAlphabetFilters.
     */
    val alphabetFilters: List<AlphabetFilter> get() = alphabetFiltersState.value

    /**
     * Recomputed on every read, so it reflects the language and filters current at that moment.
     */
    val shareUrl: String get() = UrlInteractor.getBrandsShareUrl(
        languageInteractor.getAppLanguage().language,
        brandsInteractor.appliedCategoryFilter,
        brandsInteractor.appliedAlphabetFilter
    )

    /**
     * Order matters because positions here are the indexes used by applyAlphabetFilter and
     * dashesIndexes: 0 is All, 1 and 28 are separator dashes, 2 (A) through 27 (Z) are letters,
     * and 29 is the digits entry.
     */
    private val alphabetFilterTexts = listOf(
        UiText.StringResource(R.string.all),
        UiText.DynamicString("-"),
        UiText.DynamicString("A"),
        UiText.DynamicString("B"),
        UiText.DynamicString("C"),
        UiText.DynamicString("D"),
        UiText.DynamicString("E"),
        UiText.DynamicString("F"),
        UiText.DynamicString("G"),
        UiText.DynamicString("H"),
        UiText.DynamicString("I"),
        UiText.DynamicString("J"),
        UiText.DynamicString("K"),
        UiText.DynamicString("L"),
        UiText.DynamicString("M"),
        UiText.DynamicString("N"),
        UiText.DynamicString("O"),
        UiText.DynamicString("P"),
        UiText.DynamicString("Q"),
        UiText.DynamicString("R"),
        UiText.DynamicString("S"),
        UiText.DynamicString("T"),
        UiText.DynamicString("U"),
        UiText.DynamicString("V"),
        UiText.DynamicString("W"),
        UiText.DynamicString("X"),
        UiText.DynamicString("Y"),
        UiText.DynamicString("Z"),
        UiText.DynamicString("-"),
        UiText.DynamicString("0 - 9"),
    )

    private fun setAlphabetFilters(data: List<AlphabetFilter>) { alphabetFiltersState.value = data }

    /**
     * Rebuilds the filter row from alphabetFilterTexts in the same order, so indexes keep
     * matching.
     */
    private fun updateAvailableAlphabetFilters() {
        val updatedFilters = alphabetFilterTexts.map {
            when {
                // Only the All entry is a string resource, and it is always available.
                it is UiText.StringResource -> AlphabetFilter(it, isAvailable = true, isClickable = true)
                // Separators are shown but cannot be clicked.
                it is UiText.DynamicString && it.value == "-" -> AlphabetFilter(it, isAvailable = true, isClickable = false)
                else -> {
                    val value = (it as UiText.DynamicString).value
                    // Letters are matched case-insensitively against the interactor's list. For
                    // example, an available entry of "a" enables the "A" button, and the digits
                    // entry must equal "0 - 9" ignoring case.
                    val available = brandsInteractor.availableAlphabetFilters.any { available -> available.equals(value, ignoreCase = true) }
                    AlphabetFilter(it, isAvailable = available, isClickable = true)
                }
            }
        }
        setAlphabetFilters(updatedFilters)
    }

    /**
     * Index 0 clears the filter, a dash index changes nothing, and any other index applies that
     * entry's text; for example, index 2 sends "A" to the interactor. Every path then reloads.
     */
    fun applyAlphabetFilter(index: Int) {
        if (index == 0) {
            brandsInteractor.applyAlphabetFilter(null)
            selectedAlphabetFilterIndex.value = 0
            alphabetFilterButtonLabel.value = UiText.StringResource(R.string.filter_alphabet_label)
        } else if (index !in dashesIndexes) {
            // Reads from alphabetFilters, which mirrors alphabetFilterTexts, where every index
            // except 0 holds a DynamicString.
            val filter = (alphabetFilters[index].text as UiText.DynamicString).value
            brandsInteractor.applyAlphabetFilter(filter)
            selectedAlphabetFilterIndex.value = index
            alphabetFilterButtonLabel.value = UiText.DynamicString(filter)
        }
        // The reload re-derives the index and label from the interactor, so those values are final
        // only after it succeeds.
        onScreenShown() // reload items
    }

    private val disposable = CompositeDisposable()

    /**
     * Disposes pending loads so their callbacks do not run after the ViewModel is gone.
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

    /**
     * Only hides the popup; it does not retry the load.
     */
    fun onErrorPopupDismissed() {
        showGenericError.value = false
    }

    /**
     * This method is invoked when screen is displayed.
     * Responsible for fetching all items under specific category/alphabet and updating screen content
     */
    fun onScreenShown() {
        // Stays shown until one of the two callbacks runs; both of them reset it.
        showLoading.value = true
        // The fetch runs on the IO scheduler, while results are applied on the main thread, where
        // the Compose state is written.
        disposable.add(
            brandsInteractor.getFilteredBrands()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { brandsPage ->
                        updateAvailableAlphabetFilters()
                        // Passes whether a category filter is currently applied along with the
                        // page.
                        data.value = BrandsMainViewModelKt.toUiModel(
                            brandsPage, brandsInteractor.appliedCategoryFilter != null
                        )
                        // update alphabet selected index from interactor
                        selectedAlphabetFilterIndex.value = if (brandsInteractor.appliedAlphabetFilter == null) 0
                        else max(0, alphabetFilters.indexOfFirst { it.text is UiText.DynamicString && (it.text as UiText.DynamicString).value == brandsInteractor.appliedAlphabetFilter })
                        // In the index set just above, max turns a -1 from indexOfFirst into 0,
                        // the All entry; that happens when no entry text equals the applied
                        // filter. Index 0 then gives the default label, and any other index reuses
                        // that entry's text.
                        alphabetFilterButtonLabel.value = when {
                            selectedAlphabetFilterIndex.value == 0 -> { UiText.StringResource(R.string.filter_alphabet_label) }
                            else -> alphabetFilters[selectedAlphabetFilterIndex.value].text
                        }
                        showLoading.value = false
                    },
                    { error ->
                        Timber.e(error)
                        // On failure the generic error popup is shown, and data keeps its previous
                        // value.
                        showLoading.value = false
                        showGenericError.value = true
                    }
                )
        )
    }
}
