/*
 * Search result for one product as read from the network, holding its price, availability, sale
 * and category data. Helpers derive category path ids from the category tree, a purchase quantity
 * of at least one, and the sale category's queue id.
 */
package ch.mitaza.android.search.data.datasource.api

import ch.mitaza.android.networking.models.data.DeliveryInformationNM
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.networking.models.data.ShippingCostsNM
import ch.mitaza.android.networking.models.data.TierPriceNM

/**
 * The last three properties default to null, so a result can be built without shipping costs, tier
 * prices or a default quantity.
 */
data class ProductResultNM(
    val id: Long,
    val availableUntil: String?,
    val availableFrom: String?,
    val brand: String,
    val brandLabel: String,
    val businessUnit: SaleType,
    val discount: Int,
    val displayCategory: String?,
    val images: List<String>?,
    val options: List<OptionNM>,
    val isActive: Boolean,
    val anchorPrice: Double,
    val price: Double,
    val productGender: String?,
    val productType: String?,
    val availability: AvailabilityNM,
    val categoryId: Long,
    val color: List<String>?,
    val deliveryInformation: DeliveryInformationNM,
    val metric2: Float,
    val name: String,
    val saleCategory: SaleCategoryNM,
    val saleId: Long,
    val size: SizeNM?,
    val themes: List<IdLabelPairNM>,
    val regions: List<IdLabelPairNM>?,
    val title: String,
    val titleSlugified: String?,
    val unavailableUntil: String?,
    val shippingCosts: ShippingCostsNM? = null,
    val productCategoryTree: ProductCategoryTreeNode?,
    val tierPrices: List<TierPriceNM>? = null,
    val buyerQtyDefault: Int? = null,
) {
    /**
     * Generates the list of associated category ids based on the slugified [ProductCategoryTreeNode.categorynameSlugified]
     * e.g. ["frauen", "frauen/bettwaesche", "frauen/bettwaesche/steppbezuege"].
     */
    fun getAssociatedCategoryIds(): List<String> =
        buildList {
            var category: ProductCategoryTreeNode? = productCategoryTree
            var id: String? = null
            while(category != null) {
                // A node with a null slug adds no entry, but the walk still goes on to its first
                // child. For example, slugs "frauen", null, "deko" give ["frauen", "frauen/deko"].
                category.categorynameSlugified?.let {
                    id = if (id == null) it else "$id/$it"
                    add(id!!)
                }
                // The walk stops when children is null or empty, and siblings after the first
                // child are never visited.
                category = category.children
                    ?.let { children ->
                        if (children.isEmpty()) {
                            null
                        } else {
                            // get only the first child
                            children.first()
                        }
                    }
            }
        }

    /**
     * A null default gives 1, and 0 or -3 are raised to 1, while 4 stays 4.
     */
    fun getDefaultQty() = maxOf(1, buyerQtyDefault ?: 1)

    fun getQueueId() = saleCategory.queueId
}
