/*
 * Builds every filter-screen view model through the Android ViewModelProvider, and hands each one
 * the FilterInteractor given to the constructor. The two-argument create hands off to the
 * library's default, which calls the single-argument create. There, a when over the requested
 * class picks the constructor. Any class not listed is rejected with an exception, so each new
 * filter view model needs its own branch here.
 */
package ch.mitaza.android.ui.filters

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import ch.mitaza.android.ui.filters.basic.BrandFilterViewModel
import ch.mitaza.android.ui.filters.basic.ColorFilterViewModel
import ch.mitaza.android.ui.filters.basic.DeliveryFilterViewModel
import ch.mitaza.android.ui.filters.basic.GenderFilterViewModel
import ch.mitaza.android.ui.filters.basic.RegionFilterViewModel
import ch.mitaza.android.ui.filters.basic.SizeFilterViewModel
import ch.mitaza.android.ui.filters.basic.ThemeFilterViewModel
import ch.mitaza.android.ui.filters.categories.presentation.CategoryFilterViewModel
import ch.mitaza.android.ui.filters.main.MainFilterViewModel
import ch.mitaza.android.ui.filters.price.PriceFilterViewModel
import ch.mitaza.android.ui.filters.sort.SortFilterViewModel

/**
 * Every view model this factory creates receives this same interactor reference.
 */
class FiltersViewModelsFactory constructor(
    private val filtersInteractor: FilterInteractor,
) : ViewModelProvider.Factory {
    /**
     * The extras are not read. The library's default implementation forwards to create(modelClass)
     * below, so both entry points build view models the same way.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return super.create(modelClass, extras)
    }

    /**
     * The cast to T holds because each branch is reached only when modelClass equals the class
     * that branch constructs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // No class appears twice, so branch order does not change the result, and anything
        // unmatched throws IllegalArgumentException.
        return when {
            // Matching uses class equality, so a subclass of a listed view model falls through to
            // the exception instead of being created.
            modelClass == MainFilterViewModel::class.java -> {
                MainFilterViewModel(filtersInteractor)
            }
            modelClass == SortFilterViewModel::class.java -> {
                SortFilterViewModel(filtersInteractor)
            }
            modelClass == BrandFilterViewModel::class.java -> {
                BrandFilterViewModel(filtersInteractor)
            }
            modelClass == CategoryFilterViewModel::class.java -> {
                CategoryFilterViewModel(filtersInteractor)
            }
            modelClass == SizeFilterViewModel::class.java -> {
                SizeFilterViewModel(filtersInteractor)
            }
            modelClass == PriceFilterViewModel::class.java -> {
                PriceFilterViewModel(filtersInteractor)
            }
            modelClass == ThemeFilterViewModel::class.java -> {
                ThemeFilterViewModel(filtersInteractor)
            }
            modelClass == RegionFilterViewModel::class.java -> {
                RegionFilterViewModel(filtersInteractor)
            }
            modelClass == ColorFilterViewModel::class.java -> {
                ColorFilterViewModel(filtersInteractor)
            }
            modelClass == GenderFilterViewModel::class.java -> {
                GenderFilterViewModel(filtersInteractor)
            }
            modelClass == DeliveryFilterViewModel::class.java -> {
                DeliveryFilterViewModel(filtersInteractor)
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        } as T
    }
}
