/*
 * Immutable snapshot of the main screen state: drawer items, channels with the selected index,
 * version thresholds and a loading flag.
 */
package ch.mitaza.android.presentation.main.data

import ch.mitaza.android.domain.channel.Channel

data class MainDisplayData(
    val drawerItems: List<DrawerListItem>,
    val channels: List<Channel>?,
    val selectedChannelIndex: Int,
    val minVersion: String?,
    val recommendedVersion: String?,
    private val isNotificationCenterActive: Boolean,
    val isLoading: Boolean
)
