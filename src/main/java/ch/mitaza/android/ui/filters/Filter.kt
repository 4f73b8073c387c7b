package ch.mitaza.android.ui.filters

/**
 * Sealed, so a when over a Filter can cover every subtype without an else branch.
 */
sealed class Filter {

    // Theme Filter Section
    data class ThemeFilter(
        val id: String,
        val name: String,
        val businessUnits: List<SaleType>
    ) : Filter()

    // Region Filter Section
    data class RegionFilter(
        val id: String,
        val name: String,
        val businessUnits: List<SaleType>
    ) : Filter()

    // Color Filter Section
    data class ColorFilter(
        val id: String,
        val name: String,
        val businessUnits: List<SaleType>
    ) : Filter()

    // Gender Filter Section
    data class GenderFilter(
        val id: String,
        val name: String,
        val businessUnits: List<SaleType>
    ) : Filter()

    // Delivery Filter Section
    data class DeliveryFilter(
        val id: String,
        val name: String,
        val businessUnits: List<SaleType>
    ) : Filter()

    // Size Filter Section
    data class SizeFilter(
        val id: String,
        val legacyIds: List<String>,
        val name: String,
        val group: String?,
        val businessUnits: List<SaleType>
    ) : Filter()

    // Category Filter Section
    data class CategoryFilter(
        val id: String,
        val name: String,
        val businessUnits: List<SaleType>,
        val subCategories: List<CategoryFilter>?,
        val share: String
    ) : Filter() {
        /**
         * Returns a flattened list of category filters including all nested sub-categories.
         *
         * This property traverses the hierarchy of [CategoryFilter] objects and returns
         * a list containing the current filter and all its descendants in a flat structure.
         *
         * @return A list of [CategoryFilter] objects containing this filter and all its
         * (recursively collected) sub-categories.
         */
        val flattenedFilters: List<CategoryFilter>
            get() {
                // The getter rebuilds the list on every read, walking the whole sub-tree each
                // time.
                val recursiveFilters: MutableList<CategoryFilter> = mutableListOf()
                // Null sub-categories count as none, so a leaf flattens to just itself.
                subCategories.orEmpty().map { categoryFilter ->
                    recursiveFilters.addAll(categoryFilter.flattenedFilters)
                }
                // Each filter comes before its descendants, depth first: A with children B (child
                // C) and D gives [A, B, C, D].
                return listOf(this) + recursiveFilters
            }
    }

    // Brand Filter Section
    data class BrandFilter(
        val id: String,
        val name: String,
        val businessUnits: List<SaleType>
    ) : Filter()

    // Price Filter Section
    data class PriceFilter(
        val min: Int,
        val max: Int
    ) : Filter()

    // Discount Filter
    object OnlyDiscounts : Filter()
}
