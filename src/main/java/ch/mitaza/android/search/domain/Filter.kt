/*
 * Models search filters as a closed set: a price range, id and name facets tagged with the sale
 * types they apply to, nesting categories, and a discounts-only flag. Since Filter is sealed, a
 * `when` over it can cover every kind without an else branch.
 */
package ch.mitaza.android.search.domain

import ch.mitaza.android.networking.models.data.SaleType

sealed class Filter {
    data class PriceFilter(val min: Int, val max: Int) : Filter()

    /**
     * Count is private, so code outside cannot read it, yet it still takes part in the data class
     * equality and hashCode, so the same id with a different count is not equal.
     */
    data class RegionFilter(
        val id: String,
        val name: String,
        val businessUnits: List<SaleType>,
        private val count: Int,
    ) : Filter()

    data class DeliveryFilter(
        val id: String,
        val name: String,
        val businessUnits: List<SaleType>,
        private val count: Int,
    ) : Filter()

    data class BrandFilter(
        val id: String,
        val name: String,
        val businessUnits: List<SaleType>,
        private val count: Int,
    ) : Filter()

    data class ThemeFilter(
        val id: String,
        val name: String,
        val businessUnits: List<SaleType>,
        private val count: Int,
    ) : Filter()

    data class ColorFilter(
        val id: String,
        val name: String,
        val businessUnits: List<SaleType>,
        private val count: Int,
    ) : Filter()

    data class SizeFilter(
        val id: String,
        val name: String,
        val businessUnits: List<SaleType>,
        private val count: Int,
    ) : Filter()

    data class GenderFilter(
        val id: String,
        val name: String,
        val businessUnits: List<SaleType>,
        private val count: Int,
    ) : Filter()

    data class CategoryFilter(
        val id: String,
        val name: String,
        val businessUnits: List<SaleType>,
        private val count: Int,
        val children: List<CategoryFilter>?,
    ) : Filter() {
        // This filter followed by all of its descendants, depth-first.
        fun getFlattenedFilters(): List<CategoryFilter> {
            val list = listOf(this)
            // Null children count as a leaf; category A with child B, whose child is C, flattens
            // to [A, B, C].
            val flatMap = (children ?: listOf()).flatMap { it.getFlattenedFilters() }
            return list + flatMap
        }
    }

    /**
     * A single shared instance with no data, so checking with `is` or `==` needs no fields.
     */
    object OnlyDiscounts : Filter()
}
