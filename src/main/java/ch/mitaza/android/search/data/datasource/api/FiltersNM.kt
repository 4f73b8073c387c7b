/*
 * Groups eight nullable filter values, one for each kind, such as sizes, brands or regions.
 */
package ch.mitaza.android.search.data.datasource.api

data class FiltersNM(
	val sizes: FilterNM?,
	val themes: FilterNM?,
	val deliveries: FilterNM?,
	val brands: FilterNM?,
	val colors: FilterNM?,
	val genders: FilterNM?,
	val categories: FilterNM?,
	val regions: FilterNM?
)
