/*
 * Adapts the fragment's settings view into a composable whose action opens notification settings
 * using the fragment's context.
 */
package ch.mitaza.android.presentation.settings

import androidx.compose.runtime.Composable

internal class NotificationsSettingsContent(private val fragment: NotificationsSettingsFragment) {
    @Composable
    operator fun invoke() {
        this.fragment.DisplaySettingsView({
            // requireContext throws if the fragment is detached, so the action should only run
            // while it is attached.
            val context = fragment.requireContext()
            fragment.goToNotificationSettings(context)
        })
    }
}
