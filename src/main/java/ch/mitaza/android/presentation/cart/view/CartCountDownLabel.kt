/*
 * Formats the remaining milliseconds as hours using the countdown_cart string, so it must be
 * called during composition.
 */
package ch.mitaza.android.presentation.cart.view

import androidx.compose.runtime.Composable

import ch.mitaza.android.R
import ch.mitaza.android.util.TimeUtils

@Composable
internal fun cartCountDownLabel(remainingMillis: Long): String =
    TimeUtils.formatRemainingTimeHours(
        R.string.countdown_cart,
        remainingMillis
    )
