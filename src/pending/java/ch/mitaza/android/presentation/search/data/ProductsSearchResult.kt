/*
 * Holds the products found with separate totals for products and product categories.
 */
package ch.mitaza.android.presentation.search.data

data class ProductsSearchResult(
        val products: List<ProductData>,
        val totalProducts: Int,
        val totalProductCategories: Int)
