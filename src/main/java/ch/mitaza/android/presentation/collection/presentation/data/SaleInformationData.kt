/*
 * Bundles a sale's shipping, return, cover and availability details into one immutable value.
 */
package ch.mitaza.android.presentation.collection.presentation.data

import ch.mitaza.android.networking.models.data.DeliveryInformationNM
import java.util.Date

/**
 * Strings, the delivery model and the end date may be null; only the flags are always set.
 */
data class SaleInformationData(
    val freeShippingActive: Boolean,
    val deliveryMessage: String?,
    val additionalInfo: String?,
    val shippingCosts: String?,
    val isFreeShipping: Boolean,
    val returnEnabled: Boolean,
    val cover: String?,
    val deliveryInformation: DeliveryInformationNM?,
    val availableUntil: Date?,
    val freeReturn: Boolean,
    val isDeliveryInformationIdenticalAsItems: Boolean

)
