/*
 * Implements the repository by passing every argument unchanged and in the same order to
 * BeamerApi, then mapping the answer to NotificationCenterState.
 */
package ch.mitaza.android.notificationcenter.data.repository

import ch.mitaza.android.notificationcenter.data.datasource.BeamerApi
import ch.mitaza.android.notificationcenter.domain.NotificationCenterRepository
import ch.mitaza.android.notificationcenter.domain.NotificationCenterState

import io.reactivex.Single

/**
 * Reads the notification-centre state from the Beamer service.
 */
class NotificationCenterRepositoryImpl(private val beamerApi: BeamerApi) : NotificationCenterRepository {

    /**
     * userIdOrDeviceId is sent as the userId query. The map keeps hasNew and url as given, so a
     * null url stays null; a failed request reaches the caller as the Single's error.
     */
    override fun getNotifications(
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
    ): Single<NotificationCenterState> =
        beamerApi.getNotificationState(
            key, language, userIdOrDeviceId, domain, daysSinceSignUp, daysAfterLastPurchase,
            totalOrders, hasFreeShipping, freeShippingRemainingDays, credit, channel, categoryId,
            categoryBrands, businessUnit
        ).map { NotificationCenterState(it.hasNew, it.url) }
}
