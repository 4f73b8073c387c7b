/*
 * Pairs the enabled flag with the unchanged state, in that order, as a Kotlin Pair.
 */
package ch.mitaza.android.ui.composables

import ch.mitaza.android.notificationcenter.domain.NotificationCenterState

internal object PairEnabledWithState : (Boolean, NotificationCenterState) -> Pair<Boolean, NotificationCenterState> {
    override fun invoke(isEnabled: Boolean, state: NotificationCenterState) = isEnabled to state
}
