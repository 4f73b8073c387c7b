/*
 * Source of the notification-centre state for one customer and screen, delivered once as a Single.
 */
package ch.mitaza.android.notificationcenter.domain

import io.reactivex.Single

/**
 * Where the notification-centre state comes from.
 */
interface NotificationCenterRepository {
    /**
     * Only the last three filters may be null; channel is required here, while
     * NotificationCenterContext holds it as nullable.
     */
    fun getNotifications(
        key: String,
        language: String,
        userIdOrDeviceId: String,
        domain: String,
        daysSinceSignUp: Int,
        daysAfterLastPurchase: Int,
        totalOrders: Int,
        hasFreeShipping: Boolean,
        freeShippingRemainingDays: Int,
        credit: Int,
        channel: String,
        categoryId: String?,
        categoryBrands: String?,
        businessUnit: String?
    ): Single<NotificationCenterState>
}
