/*
 * Holds one device entry for the devices list: identifying token, approval and report flags, and
 * an optional last-seen time.
 */
package ch.mitaza.android.presentation.myaccount.mydevices

import java.util.Date

data class Device (
        val token: String,
        val location: String,
        val userAgent: String,
        val lastSeen: Date?,
        val isApproved: Boolean,
        val isReported: Boolean,
        val deviceType: DeviceType
)
