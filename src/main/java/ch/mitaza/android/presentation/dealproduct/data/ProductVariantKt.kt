@file:JvmName("ProductVariantKt")

package ch.mitaza.android.presentation.dealproduct.data

import ch.mitaza.android.networking.models.data.OptionNM

/**
 * Throws if name is null. A zero or negative maxSaleQty falls back to singeQtyDrawn, so maxSaleQty
 * 0 with singeQtyDrawn 5 gives 5.
 */
fun OptionNM.toProductVariant(singeQtyDrawn: Int): ProductVariant {
    return ProductVariant(
        id = optionId,
        title = name!!,
        titleLong = name!!,
        isAvailable = qty > 0,
        availabilityLabel = availability?.label,
        isSelected = false,
        isUniqueSize = attributeId <= 0,
        availableQuantity = if (maxSaleQty > 0) maxSaleQty else singeQtyDrawn,
        isAlmostSoldOut = availability?.type == "almost"
    )
}
