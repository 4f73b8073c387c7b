/*
 * Wraps one row of a product list, which is either a header with category shipping info or a
 * regular product with a CollectionItem built from the network product. Rows are built through the
 * two companion factories, which set the type and fill only the field that matches it. The regular
 * factory first derives a tier-price message and a variant list from the ProductNM, then builds
 * the CollectionItem. Equality and hash use only the id, so header rows, whose id stays 0, all
 * compare equal.
 */
package ch.mitaza.android.presentation.collection.presentation.data

import ch.mitaza.android.R
import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.networking.models.data.TierPriceNM
import ch.mitaza.android.presentation.dealproduct.data.ProductVariant
import ch.mitaza.android.presentation.dealproduct.data.toProductVariant
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.util.StringUtils

class ProductData {
    var id: Long = 0
        private set
    private var productIndex = 0
    var collectionItem: CollectionItem? = null
    var headerData: HeaderData? = null
        private set
    var productNM: ProductNM? = null
        private set
    var type = Type.REGULAR
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as ProductData
        return id == that.id
    }

    /**
     * Hashes the boxed id so the hash agrees with equals, which also compares only the id.
     */
    override fun hashCode(): Int {
        return java.lang.Long.valueOf(id).hashCode()
    }

    data class HeaderData(
        private val categoryId: Long,
        private val freeShippingMessage: String?,
        private val freeShippingDisclaimer: String?,
        private val minOrder: Double,
        val isSaleClosed: Boolean
    )

    enum class Type {
        HEADER,
        REGULAR
    }

    companion object {
        fun create(
            id: Long,
            brand: String?,
            title: String?,
            fullPrice: String?,
            discountedPrice: String?,
            imageUrls: List<String>?,
            availabilityLabel: String?,
            isAvailable: Boolean,
            isUniqueSize: Boolean,
            isOutlet: Boolean,
            isOpensSoon: Boolean,
            isSaleClosed: Boolean,
            amountLeft: Int,
            index: Int,
            addToCartMaxQuantity: Int,
            productNM: ProductNM,
        ): ProductData {
            // Null when there are no tier prices; otherwise the message comes from one chosen
            // tier, or stays null if no tier qualifies.
            val priceTierMessageText = if (productNM.tierPrices.isNullOrEmpty()) {
                null
            } else {
                // The default-quantity branch is taken only when defaultQty is not 1 and does not
                // exceed the largest maxSaleQty among the options; with no options the cap is
                // Int.MAX_VALUE.
                productNM.tierPrices.run {
                    // Use the tier matching the default quantity if it can be ordered, otherwise the first tier cheaper than the product
                    (if (productNM.defaultQty != 1 && productNM.defaultQty <= (productNM.options?.maxOfOrNull { it.maxSaleQty }
                            ?: Int.MAX_VALUE)
                    ) {
                        // Picks the last tier in list order whose qty is at most defaultQty; with
                        // tiers at qty 2, 5 and 10 and defaultQty 6, this is the qty 5 tier.
                        findLast { it.qty <= productNM.defaultQty }
                    } else {
                        // Otherwise picks the first tier whose price, converted to Float, is below
                        // the product's base price.
                        find { it.price.toFloat() < productNM.price }
                    })?.let { lowestTierPrice: TierPriceNM ->
                        val message = StringUtils.formatPrice(lowestTierPrice.price).let { price ->
                            UiText.PluralResource(
                                R.plurals.tier_price_default_qty_message_product,
                                lowestTierPrice.qty,
                                lowestTierPrice.qty, price
                            )
                        }
                        // The tier qty serves both as the count that selects the plural form and
                        // as the first format argument, followed by the formatted price.
                        message
                    }
                }
            }

            // No variant list when options are missing, or when the only option has an attributeId
            // of zero or below.
            val productVariants = if (productNM.options == null) {
                null
            } else if (productNM.options.size == 1 && productNM.options[0].attributeId <= 0) {
                null
            } else {
                // Each option becomes a variant capped by addToCartMaxQuantity, and the first
                // available one is marked selected; if none is available, nothing is selected.
                productNM.options.map { it.toProductVariant(addToCartMaxQuantity) }.also { variantList: List<ProductVariant> ->
                    variantList.find { it.isAvailable }?.run {
                        isSelected = true
                    }
                }
            }

            return ProductData().apply {
                this.id = id
                type = Type.REGULAR
                // The free-shipping message is passed only when shippingCost is exactly 0.0 and
                // the item is available; productNM is passed positionally as the last argument.
                collectionItem = CollectionItem(
                    id = id,
                    imageUrls = imageUrls,
                    brand = brand,
                    title = title,
                    fullPrice = fullPrice,
                    discountedPrice = discountedPrice,
                    availabilityLabel = availabilityLabel,
                    isAvailable = isAvailable,
                    isOpensSoon = isOpensSoon,
                    isSaleClosed = isSaleClosed,
                    isOutlet = isOutlet,
                    amountLeft = amountLeft,
                    isUniqueSize = isUniqueSize,
                    index = index,
                    priceTierMessage = priceTierMessageText,
                    freeShippingMessage = if (productNM.shippingCost == 0.0 && isAvailable) productNM.shippingCostMessage else null,
                    variants = productVariants,
                    productNM
                )
                this.productNM = productNM
                productIndex = index
            }
        }

        /**
         * Header rows keep id 0 and get no collectionItem or productNM; only type and headerData
         * are set.
         */
        fun createHeader(
            categoryId: Long,
            freeShippingMessage: String?,
            freeShippingDisclaimer: String?,
            minOrder: Double,
            isSaleClosed: Boolean,
        ): ProductData {
            return ProductData().apply {
                type = Type.HEADER
                headerData = HeaderData(
                    categoryId,
                    freeShippingMessage,
                    freeShippingDisclaimer,
                    minOrder,
                    isSaleClosed,
                )
            }
        }
    }
}
