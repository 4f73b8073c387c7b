/*
 * Screen state for the brand list, including whether a category filter is applied.
 */
package ch.mitaza.android.brand.presentation.main

data class BrandsMainModel(
    val title: String,
    val description: String?,
    val brands: List<BrandsMainItem>,
    val isCategoryFilterApplied: Boolean
)
