/*
 * Base class for filter view models, giving subclasses the FilterInteractor they read.
 */
package ch.mitaza.android.ui.filters.basic

import ch.mitaza.android.ui.filters.FilterInteractor

abstract class MultiSelectViewModel(val filterInteractor: FilterInteractor) : FilterViewModel()
