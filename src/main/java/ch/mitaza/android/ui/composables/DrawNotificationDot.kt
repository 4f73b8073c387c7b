/*
 * Draws a red circle centred in the scope, as wide as the scope's shorter side.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.ui.graphics.drawscope.DrawScope

internal object DrawNotificationDot : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawCircle(Colors.red5)
    }
}
