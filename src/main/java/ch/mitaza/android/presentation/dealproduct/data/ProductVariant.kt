package ch.mitaza.android.presentation.dealproduct.data

import java.io.Serializable

/**
 * isSelected and isUniqueSize are mutable but still feed equals and hashCode.
 */
data class ProductVariant(
    val id: Long,
    val title: String,
    val titleLong: String,
    val isAvailable: Boolean,
    val availabilityLabel: String?,
    var isSelected: Boolean,
    var isUniqueSize: Boolean,
    val availableQuantity: Int,
    // Set from the option's availability type "almost" (as DealVariant); the quick-add list shows the
    // remaining count for it.
    val isAlmostSoldOut: Boolean = false,
) : Serializable
