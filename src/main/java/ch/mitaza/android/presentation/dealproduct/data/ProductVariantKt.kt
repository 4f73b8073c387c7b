@file:JvmName("ProductVariantKt")

package ch.mitaza.android.presentation.dealproduct.data

import ch.mitaza.android.networking.models.data.OptionNM

/**
 * Throws if name is null. A zero or negative maxSaleQty falls back to globalMaxQty, so maxSaleQty
 * 0 with globalMaxQty 5 gives 5.
 */
fun OptionNM.toProductVariant(globalMaxQty: Int): ProductVariant {
    return ProductVariant(
        id = optionId,
        title = name!!,
        titleLong = name!!,
        isAvailable = qty > 0,
        availabilityLabel = availability?.label,
        isSelected = false,
        isUniqueSize = attributeId <= 0,
        availableQuantity = if (maxSaleQty > 0) maxSaleQty else globalMaxQty,
        isAlmostSoldOut = availability?.type == "almost"
    )
}
