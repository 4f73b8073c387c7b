/*
 * Domain form of one product, with timing flags derived against the current time.
 */
package ch.mitaza.android.presentation.collection.domain

import ch.mitaza.android.networking.models.LabelValueTypeNM
import ch.mitaza.android.networking.models.data.OptionNM
import ch.mitaza.android.networking.models.data.ProductNM
import java.util.Date

data class Product(
    val id: Long,
    val associatedCategoryIds: List<String>,
    val title: String?,
    val price: Float,
    val anchorPrice: Float,
    val discount: Int,
    val brand: String?,
    val availability: LabelValueTypeNM?,
    val options: List<OptionNM>?,
    val images: List<String>,
    val availableUntil: Date?,
    val availableFrom: Date?,
    val isAgeConfirmationRequired: Boolean,
    val isUniqueSize: Boolean,
    val queueId: String?,
    val sizeFilterIds: List<String>,
    val networkModel: ProductNM
) {
    /**
     * True only while a start date exists and lies in the future, so a null start date yields
     * false. Like isSaleClosed, it is recomputed on every read and left out of equals.
     */
    val isOpensSoon get() = availableFrom?.after(Date()) == true
    val isSaleClosed get() = availableUntil?.before(Date()) == true
}
