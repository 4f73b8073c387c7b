package ch.mitaza.android.notificationcenter.domain

/**
 * The screen the customer is on, as the notification centre filters by it.
 */
data class NotificationCenterContext(
    val channel: String?,
    val categoryId: String?,
    val categoryBrands: String?,
    val businessUnit: String?
)
