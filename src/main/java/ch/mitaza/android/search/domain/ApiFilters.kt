/*
 * Holds the filter groups available for a search, one per filter kind, each typed to its own
 * Filter subtype.
 */
package ch.mitaza.android.search.domain

import ch.mitaza.android.ui.filters.AvailableFilterGroup
import ch.mitaza.android.ui.filters.Filter

/**
 * Every group is nullable, so a filter kind with no group is represented by null.
 */
data class ApiFilters(
    val categoryFilters: AvailableFilterGroup<Filter.CategoryFilter>?,
    val genderFilters: AvailableFilterGroup<Filter.GenderFilter>?,
    val sizeFilters: AvailableFilterGroup<Filter.SizeFilter>?,
    val colorFilters: AvailableFilterGroup<Filter.ColorFilter>?,
    val themeFilters: AvailableFilterGroup<Filter.ThemeFilter>?,
    val brandFilters: AvailableFilterGroup<Filter.BrandFilter>?,
    val deliveryFilters: AvailableFilterGroup<Filter.DeliveryFilter>?,
    val regionFilters: AvailableFilterGroup<Filter.RegionFilter>?,
)
