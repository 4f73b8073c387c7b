/*
 * Result of one notification request: new-notification flag and optional web-view URL.
 */
package ch.mitaza.android.notificationcenter.domain

data class NotificationCenterState(val hasNewNotifications: Boolean, val webViewURL: String?)
