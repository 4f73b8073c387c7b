/*
 * Turns search result products into ProductData for display. For each product it formats prices,
 * derives sold-out, preowned and availability-date flags, checks recently viewed items and cart
 * quantity, and builds a variant list with the first available variant preselected. A null result
 * or a null product list gives an empty list. Sold-out products end up after the others.
 */
package ch.mitaza.android.ui.composables

import ch.mitaza.android.R
import ch.mitaza.android.networking.models.ReferenceDataNM
import ch.mitaza.android.networking.models.cart.CartNM
import ch.mitaza.android.networking.models.cart.quantityForProduct
import ch.mitaza.android.search.domain.RecentlyViewedItem
import ch.mitaza.android.search.domain.SearchResult
import ch.mitaza.android.search.presentation.results.ProductData
import ch.mitaza.android.search.presentation.results.toProductVariant
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.filters.SaleType
import ch.mitaza.android.util.StringUtils
import java.util.Date

/**
 * sortedBy on a Boolean puts false before true and is stable, so unsold products keep their search
 * order.
 */
fun toProductData(
    result: SearchResult?,
    recentlyViewed: List<RecentlyViewedItem>,
    cartNM: CartNM,
    referenceDataNM: ReferenceDataNM
) =
    result?.products?.map { product ->
        val forReAp = if (product.anchorPrice == product.price) null else StringUtils.formatPrice(product.anchorPrice)
        // forReAp is null when the anchor price equals the price, so an old price appears only
        // when the two differ.
        val price = StringUtils.formatPrice(product.price)
        // Only tiers with qty above 1 give a message; qty 3 gives the plural for count 3 with args
        // 3 and the formatted tier price. The message is passed on only for preowned items.
        val tierPriceMessage = product.defaultTierPrice?.takeIf { it.qty > 1 }?.let {
            UiText.PluralResource(R.plurals.tier_price_default_qty_message_product, it.qty, it.qty, StringUtils.formatPrice(it.price))
        }
        // A null availability yields false.
        val isSoldOut = product.availability?.type == "sold_out"
        // isPreowned also gates the free shipping message, which is further dropped for sold-out
        // items.
        val isPreowned = product.businessUnit == SaleType.PRODUCT
        // Descending on a Boolean moves in-stock options (qty > 0) ahead of the others. The sort
        // is stable, so each group keeps its order.
        val options = product.options
            .sortedByDescending { it.qty > 0 }
            .map { it.toProductVariant(referenceDataNM.maxAddToCartQuantity) }
            .apply {
                // Mutates the mapped variants so the first available one starts selected; if none
                // is available, none is selected. ProductData receives the raw product.options as
                // options and these variants separately.
                firstOrNull { it.isAvailable }?.isSelected = true
            }
        // the parameter after isRecentlyViewed keeps its default value
        ProductData(
            product.id,
            product.brand,
            product.title,
            forReAp,
            price,
            product.pricing,
            isSoldOut,
            product.availableFrom?.after(Date()) ?: false,
            product.availableUntil?.before(Date()) ?: false,
            product.availability?.label.takeIf { product.availability?.type != "available" },
            recentlyViewed.any { it.id == product.id },
            imageUrls = product.images,
            businessUnit = product.businessUnit,
            qty = cartNM.quantityForProduct(product.id),
            discount = product.discount,
            options = product.options,
            variants = options,
            isUniqueSize = product.isUniqueSize,
            queueId = product.queueId,
            priceTierMessage = tierPriceMessage.takeIf { isPreowned },
            freeShippingMessage = product.shippingCostMessage.takeIf { !isSoldOut && isPreowned },
            searchNetworkModel = product.searchNetworkModel
        )
    }?.sortedBy { it.isSoldOut } ?: emptyList()
