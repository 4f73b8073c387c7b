package ch.mitaza.android.search.data.datasource.api

import ch.mitaza.android.networking.models.data.SaleType

/**
 * One product of the autocomplete response. For non-PRODUCT units the entry stands for its sale,
 * keyed by saleCategoryId.
 */
data class ProductAutocompleteNM(
    val id: Long,
    val saleCategoryId: Long,
    val images: List<String>?,
    val brand: String?,
    val title: String,
    val price: Double,
    val anchorPrice: Double,
    val businessUnit: SaleType,
    val queueId: String?,
    val categoryId: Long,
    val productGender: String?,
    val discount: Int,
)
