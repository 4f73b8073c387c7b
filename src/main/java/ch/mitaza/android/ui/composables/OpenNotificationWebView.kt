/*
 * A callback that starts NotificationCenterActivity with the state's webViewURL when invoked. It
 * does nothing when that URL is null.
 */
package ch.mitaza.android.ui.composables

import android.content.Context
import ch.mitaza.android.notificationcenter.domain.NotificationCenterState
import ch.mitaza.android.notificationcenter.presentation.NotificationCenterActivity

internal class OpenNotificationWebView(
    private val state: NotificationCenterState,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        state.webViewURL?.let {
            context.startActivity(NotificationCenterActivity.buildIntent(context, it))
        }
    }
}
