/*
 * Converts search-result data into networking and product-detail models. toProductNM builds a
 * ProductNM from ProductData and calls toNetworkSaleType to map the business unit onto the
 * networking sale-type enum. Most values come from the optional searchNetworkModel, so a missing
 * model or field falls back to zero or null. toProductVariant turns a search Option into a
 * ProductVariant, and the caller supplies a fallback quantity.
 */
package ch.mitaza.android.search.presentation.results

import ch.mitaza.android.networking.models.LabelValueTypeNM
import ch.mitaza.android.networking.models.data.DeliveryInformationNM
import ch.mitaza.android.networking.models.data.OptionNM
import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.networking.models.data.SaleType as NetworkSaleType
import ch.mitaza.android.presentation.dealproduct.data.ProductVariant
import ch.mitaza.android.search.domain.Option
import ch.mitaza.android.ui.filters.SaleType

/**
 * The when has no else branch, so a new SaleType constant stops compilation until it is mapped
 * here.
 */
fun SaleType.toNetworkSaleType(): NetworkSaleType {
    return when (this) {
        SaleType.PRODUCT -> NetworkSaleType.PRODUCT
        SaleType.CITY -> NetworkSaleType.CITY
        SaleType.TRAVEL -> NetworkSaleType.TRAVEL
        SaleType.DEAL_OF_THE_DAY -> NetworkSaleType.DEAL_OF_THE_DAY
    }
}
fun ProductData.toProductNM(): ProductNM {
    // A null searchNetworkModel or saleId gives 0, which becomes the categoryId.
    val saleId = this.searchNetworkModel?.saleId ?: 0.toLong()
    // Missing numeric search fields become 0 or 0f, while text and list fields stay null; category
    // and categoryTree are always null.
    return ProductNM(
        id = this.id,
        categoryId = saleId,
        categoryName = this.searchNetworkModel?.saleCategory?.title,
        type = this.businessUnit.toNetworkSaleType(),
        title = this.title,
        price = this.searchNetworkModel?.price?.toFloat() ?: 0f,
        anchorPrice = this.searchNetworkModel?.anchorPrice?.toFloat() ?: 0f,
        discount = this.searchNetworkModel?.discount ?: 0,
        gmmValue = this.searchNetworkModel?.metric2 ?: 0f,
        brand = this.brand,
        brandLabel = this.searchNetworkModel?.brandLabel,
        productType = this.searchNetworkModel?.productType,
        productGenderValue = this.searchNetworkModel?.productGender,
        options = this.options.map {
            // Inside the map lambda, this still refers to the ProductData, so each option gets the
            // product id. A null availability becomes a default LabelValueTypeNM().
            OptionNM(
                this.id,
                it.name,
                it.attributeId,
                it.optionId,
                it.qty,
                it.maxSaleQty,
                it.availability?.let { availability -> LabelValueTypeNM(availability.label, availability.type) } ?: LabelValueTypeNM()
            )
        },
        images = this.imageUrls,
        deliveryInformation = DeliveryInformationNM(
            message = this.searchNetworkModel?.deliveryInformation?.message,
            maxDay = this.searchNetworkModel?.deliveryInformation?.maxDay ?: 0,
            minDay = this.searchNetworkModel?.deliveryInformation?.minDay ?: 0,
            false,
            null,
            null
        ),
        shippingCosts = this.searchNetworkModel?.shippingCosts,
        tierPrices = this.searchNetworkModel?.tierPrices,
        buyerQtyDefault = this.searchNetworkModel?.buyerQtyDefault,
        category = null,
        categoryTree = null
    )
}
/**
 * An option counts as available when qty is above 0 and as selected when attributeId is 0 or
 * below. A positive maxSaleQty wins over globalMaxQty: maxSaleQty 3 with global 5 gives 3, and
 * maxSaleQty 0 gives 5.
 */
fun Option.toProductVariant(globalMaxQty: Int): ProductVariant {
    return ProductVariant(
        id = this.optionId,
        title = this.name,
        titleLong = this.name,
        isAvailable = this.qty > 0,
        availabilityLabel = this.availability?.label,
        isUniqueSize = false,
        isSelected = this.attributeId <= 0,
        availableQuantity = if (this.maxSaleQty > 0) this.maxSaleQty else globalMaxQty
    )
}
