/*
 * Compose label chips with a shared translucent or grey look: a countdown label, a text-and-icon
 * label and a sold-out text. AvailabilityLabel keeps the remaining milliseconds in state, seeded
 * by getTimeLeftInMillis. A coroutine started in a DisposableEffect recomputes that value every
 * second and is cancelled on dispose. The label renders only while that value is non-null and
 * under one day.
 */
package ch.mitaza.android.search.presentation.results

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.R
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.Dimens
import ch.mitaza.android.util.TimeUtils

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@Composable
fun AvailabilityLabel(until: Date?, modifier: Modifier = Modifier) {
    // Keyed on until, so a new date recomputes the start value. A null or already passed date
    // gives null, which means no label and no loop iterations.
    var timeLeft by remember(until) { mutableStateOf(getTimeLeftInMillis(until)) }
    // Keyed on until, so one timer runs per end date and a new date restarts it.
    DisposableEffect(key1 = until, effect = {
        // Refreshes the remaining time every second until the date has passed
        val timerCoroutine = CoroutineScope(Dispatchers.Main).launch {
            // The loop ends once getTimeLeftInMillis returns null, that is, after the date passes.
            // isActive and the cancellable delay let cancellation stop it.
            while (isActive && timeLeft != null) {
                timeLeft = getTimeLeftInMillis(until)
                delay(1000)
            }
        }

        onDispose {
            // Cancelling here stops the loop when until changes or the label leaves composition,
            // so the old coroutine no longer writes into timeLeft.
            timerCoroutine.cancel()
        }
    })

    // The label is only shown when less than a day is left
    val timeLeftString = if (timeLeft != null && timeLeft!! < TimeUnit.DAYS.toMillis(1)) {
        // Example: 90 minutes left is 5,400,000 ms, below 86,400,000, so it is formatted. 25 hours
        // left is 90,000,000 ms and shows nothing until the ticking state drops below one day.
        TimeUtils.formatRemainingTimeDays(timeLeft!!)
    } else {
        null
    }

    // A null string emits nothing at all, so no empty chip takes up space.
    timeLeftString?.let {
        // Only the end corners are rounded, so the chip sits flush against its start edge.
        Row(
            modifier = modifier
                .background(
                    Colors.whiteTransparent,
                    shape = RoundedCornerShape(topEnd = 5.dp, bottomEnd = 5.dp)
                )
                .padding(
                    start = Dimens.defaultPadding,
                    top = Dimens.smallPadding,
                    end = Dimens.defaultPadding,
                    bottom = Dimens.smallPadding
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_timer),
                contentDescription = "availability"
            )
            Text(
                modifier = Modifier.padding(start = Dimens.smallPadding),
                text = timeLeftString,
                style = TextStyle(
                    fontSize = 12.sp,
                    color = Colors.black1,
                )
            )
        }
    }
}

@Composable
fun RightLabel(text: String, drawableResId: Int, modifier: Modifier = Modifier) {
    // The same chip as AvailabilityLabel, mirrored: the start corners are rounded, and the text
    // comes before the icon.
    Row(
        modifier = modifier
            .background(
                Colors.whiteTransparent,
                shape = RoundedCornerShape(
                    topStart = 5.dp,
                    bottomStart = 5.dp
                )
            )
            .padding(
                start = Dimens.defaultPadding,
                top = Dimens.smallPadding,
                end = Dimens.defaultPadding,
                bottom = Dimens.smallPadding
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.padding(end = Dimens.smallPadding),
            text = text,
            style = TextStyle(
                fontSize = 12.sp,
                color = Colors.black1,
            )
        )
        Image(
            painter = painterResource(drawableResId),
            contentDescription = "label"
        )
    }
}

@Composable
fun SoldOutLabel(text: String, modifier: Modifier = Modifier) {
    // A flat grey background with no rounded shape, unlike the other two labels.
    Text(
        modifier = modifier
            .background(
                color = Colors.grey1,
            )
            .padding(
                start = Dimens.defaultPadding,
                top = Dimens.smallPadding,
                end = Dimens.defaultPadding,
                bottom = Dimens.smallPadding
            ),
        text = text,
        style = TextStyle(
            fontSize = 12.sp,
            color = Colors.textGrey3,
        )
    )
}

/**
 * Returns the milliseconds from now until date. A date exactly now gives 0. A null date or a
 * negative difference gives null; for example, 1 ms ago gives -1, which returns null.
 */
fun getTimeLeftInMillis(date: Date?): Long? {
    date?.let {
        val timeLeftInMillis = it.time - Date().time
        if (timeLeftInMillis >= 0) return timeLeftInMillis
    }
    return null
}
