/*
 * Shows a countdown that starts from a given number of milliseconds and drops by one second each
 * second while it is on screen. A coroutine on the main dispatcher writes to the remembered value,
 * and each write triggers a recomposition. The coroutine is cancelled when the composable is
 * disposed. The caller's formatter turns the current value into text, and a null result hides the
 * red banner.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@Composable
fun BasicCountDown(
    timeLeftInMillis: Long,
    timeLeftFormatter: @Composable ((Long) -> String?)
) {
    // The value is set only once. Later changes to timeLeftInMillis do not reset it, because
    // remember has no key.
    var timeLeft by remember { mutableStateOf(timeLeftInMillis) }
    DisposableEffect(Unit) {
        // Ticks once per second until less than a second is left
        val timerCoroutine = CoroutineScope(Dispatchers.Main).launch {
            while (isActive) {
                delay(1000)

                // For example, 2500 becomes 1500 and then 500. The next step would go below zero,
                // so the loop stops and 500 stays on screen.
                if ((timeLeft.minus(1000) >= 0L)) {
                    timeLeft = timeLeft.minus(1000)
                } else {
                    this.cancel()
                }
            }
        }
        // Stops the ticking when the composable leaves the composition.
        onDispose {
            timerCoroutine.cancel()
        }
    }

    val time = timeLeftFormatter(timeLeft)
    if (time != null) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp)
                .background(Colors.red5),
            contentAlignment = Alignment.Center
        ) {
            androidx.compose.material.Text(
                text = time,
                color = Color.White,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
