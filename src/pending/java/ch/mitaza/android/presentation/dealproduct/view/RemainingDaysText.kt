/*
 * Turns a remaining time in milliseconds into countdown text inside its own replaceable group, and
 * formats it only when less than one day is left.
 */
package ch.mitaza.android.presentation.dealproduct.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import ch.mitaza.android.util.TimeUtils

import java.util.concurrent.TimeUnit

/**
 * Countdown text: the formatted remaining time when less than a day is left, else null.
 */
object RemainingDaysText : (Long, Composer, Int) -> String? {
    override fun invoke(t: Long, composer: Composer, changed: Int): String? {
        composer.startReplaceableGroup(1514838896)
        if (isTraceInProgress()) {
            traceEventStart(
                1514838896, changed, -1,
                "ch.mitaza.android.presentation.dealproduct.view.DetailsCountDown.<anonymous>.<anonymous> (Composables.kt:102)"
            )
        }
        // One day is 86,400,000 ms, so t of 3,600,000 is formatted and 90,000,000 gives null; a
        // negative t also counts as under a day.
        val text = if (t < TimeUnit.DAYS.toMillis(1)) {
            TimeUtils.formatRemainingTimeDays(t, composer, (changed and 0xe) or 0x30)
        } else null
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // The group is closed before the return on both paths, which keeps the start and end calls
        // balanced.
        composer.endReplaceableGroup()
        return text
    }
}
