/*
 * A brand page's title, optional subtitle, and visible and hidden brands.
 */
package ch.mitaza.android.brand.domain

data class BrandPage internal constructor(
    val title: String,
    val subtitle: String?,
    val visibleBrands: List<VisibleBrand>,
    val hiddenBrands: List<HiddenBrand>
)
