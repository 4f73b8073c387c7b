/*
 * Collects the filters offered for selection: one typed group per filter kind, plus single price
 * and discount filters.
 */
package ch.mitaza.android.ui.filters

/**
 * Every field is nullable, so any kind of filter can be missing from what is offered.
 */
data class AvailableFilters(
    val categoryFilters: AvailableFilterGroup<Filter.CategoryFilter>?,
    val genderFilters: AvailableFilterGroup<Filter.GenderFilter>?,
    val sizeFilters: AvailableFilterGroup<Filter.SizeFilter>?,
    val colorFilters: AvailableFilterGroup<Filter.ColorFilter>?,
    val themeFilters: AvailableFilterGroup<Filter.ThemeFilter>?,
    val brandFilters: AvailableFilterGroup<Filter.BrandFilter>?,
    val deliveryFilters: AvailableFilterGroup<Filter.DeliveryFilter>?,
    val regionFilters: AvailableFilterGroup<Filter.RegionFilter>?,
    val priceFilter: Filter.PriceFilter?,
    val onlyDiscounts: Filter.OnlyDiscounts?
)
