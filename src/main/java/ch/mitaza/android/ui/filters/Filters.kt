package ch.mitaza.android.ui.filters

/**
 * Represents the currently active filters and the filters available for selection.
 *
 * This data class tracks which filters are currently applied and which ones
 * are available for the user to select.
 *
 * @property appliedFilters The list of filters that are currently applied.
 * @property availableFilters The filters available for selection.
 */
data class Filters(
    val appliedFilters: List<Filter>,
    val availableFilters: AvailableFilters
)
