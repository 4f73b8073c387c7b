package ch.mitaza.android.search.data.datasource.api

/**
 * A node of a product's category path; the slugs of the nodes joined by "/" give the category ids.
 */
data class ProductCategoryTreeNode(
    val categorynameSlugified: String?,
    val children: List<ProductCategoryTreeNode>?,
)
