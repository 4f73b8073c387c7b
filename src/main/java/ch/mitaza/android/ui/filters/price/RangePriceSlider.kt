/*
 * Renders a price-range filter in which two numeric text fields and a range slider edit the same
 * pair of bounds, with an optional discount toggle and a confirm button below. The caller owns all
 * state through MutableState holders. Each numeric bound has a string twin, so a field can show
 * unfinished input while the Int keeps the last accepted value. Every edit path stays within
 * minLimit..maxLimit and keeps min below max. Each then reports the bounds and discount selection
 * through onValueChanged and recomputes enabled. The confirm button hands the committed Int bounds
 * to onConfirmClick.
 */
package ch.mitaza.android.ui.filters.price

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.RangeSlider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.search.presentation.filters.common.CheckableFilterWithCount
import ch.mitaza.android.ui.R
import ch.mitaza.android.ui.common.Colors
import ch.mitaza.android.ui.filters.common.UIFilter
import ch.mitaza.android.ui.filters.common.ValidateSelectionButtonView

import timber.log.Timber

/**
 * Both text fields and the slider write to currentMin and currentMax, so the last edit wins. The
 * strings are resynced from the numbers by the slider, by focus loss and by the keyboard action.
 * enabled is written here but not read in this function. It becomes true only when at least one
 * bound differs from its limit: with limits 0..1000, bounds 0..1000 give false and 50..1000 give
 * true.
 */
@OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
@Composable
fun PriceSlider(
    minLimit: Int,
    maxLimit: Int,
    currentMinStr: MutableState<String>,
    currentMaxStr: MutableState<String>,
    currentMin: MutableState<Int>,
    currentMax: MutableState<Int>,
    onlyDiscounts: UIFilter?,
    onConfirmClick: (min: Int, max: Int) -> Unit,
    onValueChanged: (min: Int, max: Int, onlyDiscountsSelected: Boolean) -> Unit,
    matchedResults: MutableState<Int>,
    enabled: MutableState<Boolean>
) {
    // Keyboard actions use this to drop focus, which in turn fires the onFocusChanged resync of
    // the field's text.
    val focusManager = LocalFocusManager.current
    
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.TopCenter)
                .padding(start = 20.dp, top = 20.dp, end = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Holds the two bound cells side by side, each weighted to an equal share of the
            // width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Lower-bound cell. Its label and text turn bold once currentMin rises above
                // minLimit, showing that the lower bound is active.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .heightIn(min = 36.dp)
                        .padding(end = 20.dp)
                        .border(1.dp, Colors.textGrey3),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "CHF",
                        fontSize = 14.sp,
                        fontWeight = if(currentMin.value > minLimit) FontWeight.Bold else FontWeight.Normal
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    // The raw text is stored exactly as typed, while the Int moves only when the
                    // parsed value stays below currentMax. Empty or non-numeric text falls back to
                    // minLimit. With currentMax 200, typing 250 sets currentMin to 195, and typing
                    // exactly 200 leaves currentMin unchanged.
                    BasicTextField(
                        currentMinStr.value,
                        onValueChange = { newValue ->
                            Timber.d("newMin = $newValue")
                            currentMinStr.value = newValue
                            val numVal = newValue.toIntOr(minLimit).coerceAtLeast(minLimit)
                            if(numVal < currentMax.value) {
                                currentMin.value = numVal
                            } else if(numVal > currentMax.value) {
                                // Input that crosses the max snaps to 5 below it, and
                                // coerceAtLeast keeps the result at or above minLimit.
                                currentMin.value = (currentMax.value - 5).coerceAtLeast(minLimit)
                            }
                            onValueChanged(currentMin.value, currentMax.value, onlyDiscounts?.isSelected ?: false)
                            enabled.value = true && (currentMin.value > minLimit || currentMax.value < maxLimit)
                        },
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .width(IntrinsicSize.Min)
                            .widthIn(min = 20.dp)
                            .onFocusChanged {
                                // When focus leaves, the text is replaced with the committed
                                // number. For example, "250" turns into the 195 that was actually
                                // applied.
                                if (!it.hasFocus)
                                    currentMinStr.value = currentMin.value.toString()
                            },
                        textStyle = TextStyle(
                            color = Color.Black,
                            fontSize = 13.sp,
                            fontWeight = if(currentMin.value > minLimit) FontWeight.Bold else FontWeight.Normal
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onAny = {
                                currentMinStr.value = currentMin.value.toString()
                                focusManager.clearFocus()
                            }
                        ),
                        singleLine = false,
                        maxLines = 1,
                    )
                }
                // Upper-bound cell, mirroring the lower one. It turns bold when currentMax is
                // below maxLimit.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 36.dp)
                        .padding(start = 20.dp)
                        .border(1.dp, Colors.textGrey3),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "CHF",
                        fontSize = 14.sp,
                        fontWeight = if(currentMax.value < maxLimit) FontWeight.Bold else FontWeight.Normal
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    // Each keystroke is applied at once, so partial text counts. With currentMin
                    // 100, typing 150 first sees "1", which is below the min and sets currentMax
                    // to 105. Then "15" keeps 105, and "150" sets 150. Empty text falls back to
                    // maxLimit.
                    BasicTextField(
                        currentMaxStr.value,
                        onValueChange = { newValue ->
                            Timber.d("newMax = $newValue")
                            currentMaxStr.value = newValue
                            val numVal = newValue.toIntOr(maxLimit).coerceAtMost(maxLimit)
                            if(currentMin.value < numVal) {
                                currentMax.value = numVal
                            } else if(numVal < currentMin.value) {
                                // Input that crosses the min snaps to 5 above it, capped at
                                // maxLimit.
                                currentMax.value = (currentMin.value + 5).coerceAtMost(maxLimit)
                            }
                            onValueChanged(currentMin.value, currentMax.value, onlyDiscounts?.isSelected ?: false)
                            enabled.value = true && (currentMin.value > minLimit || currentMax.value < maxLimit)
                        },
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .width(IntrinsicSize.Min)
                            .widthIn(min = 30.dp)
                            .onFocusChanged {
                                if(!it.hasFocus)
                                    currentMaxStr.value = currentMax.value.toString()
                            },
                        textStyle = TextStyle(
                            color = Color.Black,
                            fontSize = 13.sp,
                            fontWeight = if(currentMax.value < maxLimit) FontWeight.Bold else FontWeight.Normal
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onAny = {
                                currentMaxStr.value = currentMax.value.toString()
                                focusManager.clearFocus()
                            }
                        ),
                        singleLine = false,
                        maxLines = 1,
                    )
                }
            }
            // Thumb positions are truncated to Int and rounded to steps of 5. Each thumb is held
            // at least 5 away from the other bound's previous value. Example with bounds 100..200:
            // dragging the min thumb to 198 rounds to 200, which exceeds 195, so the min becomes
            // roundToStep(195) = 195.
            RangeSlider(
                value = currentMin.value.toFloat()..currentMax.value.toFloat(),
                onValueChange = { range ->
                    val newMin = range.start.toInt()
                    val newMax = range.endInclusive.toInt()
                    Timber.d("currentMin: ${currentMin.value} currentMax: ${currentMax.value}")
                    Timber.d("rawNewMin: $newMin rawNewMax: $newMax")

                    var roundedMin = roundToStep(newMin, minLimit)
                    if(roundedMin > currentMax.value-5) roundedMin = roundToStep(currentMax.value-5, minLimit)

                    var roundedMax = roundToStep(newMax, max = maxLimit)
                    if(roundedMax < currentMin.value+5) roundedMax = roundToStep(currentMin.value+5, max = maxLimit)
                    Timber.d("newMin: $roundedMin newMax: $roundedMax")
                    if(roundedMin < roundedMax) {
                        // Both values and both strings are committed together only when the
                        // rounded range is non-empty. Otherwise the previous bounds stay, and
                        // onValueChanged still fires with them.
                        currentMin.value = roundedMin
                        currentMax.value = roundedMax
                        currentMinStr.value = currentMin.value.toString()
                        currentMaxStr.value = currentMax.value.toString()
                    }
                    onValueChanged(currentMin.value, currentMax.value, onlyDiscounts?.isSelected ?: false)
                    enabled.value = true && (currentMin.value > minLimit || currentMax.value < maxLimit)
                },
                modifier = Modifier.padding(top = 20.dp),
                valueRange = minLimit.toFloat()..maxLimit.toFloat(),
                colors = SliderDefaults.colors(
                    thumbColor = Colors.textGrey3,
                    activeTrackColor = Colors.textGrey3,
                    inactiveTrackColor = Colors.grey6,
                    activeTickColor = Colors.textGrey3
                ),
            )
            // The discount row appears only when the caller supplies that filter. Its selection is
            // read from onlyDiscounts and is not stored in this function.
            if (onlyDiscounts != null) {
                CheckableFilterWithCount(
                    modifier = Modifier,
                    horizontalPadding = 0.dp,
                    filter = onlyDiscounts.name,
                    count = onlyDiscounts.totalNum,
                    isSelected = onlyDiscounts.isSelected,
                    isSingleChoice = false
                ) {
                    // The callback receives the current selection, so it is negated to pass the new
                    // one as the third argument. The price bounds are passed through unchanged.
                    onValueChanged(currentMin.value, currentMax.value, !it)
                }
            }
        }
        // Aligned to the bottom of the Box and drawn after the content column.
        Column(
            modifier = Modifier.align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = Colors.grey1
            )
            // The button is passed a literal true for enabled. matchedResults is read from its
            // holder on each composition.
            ValidateSelectionButtonView(
                enabled = true,
                isCategoryFilter = false,
                disabledLabel = stringResource(id = R.string.btn_apply_filter),
                matchedResults = matchedResults.value
            ) {
                // Sends the Int bounds, not the field text. Unfinished input in a focused field is
                // therefore not sent; the last value an edit committed is.
                onConfirmClick(currentMin.value, currentMax.value)
            }
        }
    }
}

// Rounds to the nearest multiple of 5, clamped to min..max.
private fun roundToStep(value: Int, min: Int = Int.MIN_VALUE, max: Int = Int.MAX_VALUE): Int {
    // Adding 2 before integer division rounds to the nearest multiple of 5 for non-negative
    // values: 47 gives 45 and 48 gives 50.
    val rounded = ((value + 2) / 5) * 5
    // The limits are checked against the raw value, not the rounded one. The result therefore
    // equals min or max only when value already reaches them; 3 with min 0 gives 5.
    return when {
        value <= min -> min
        value >= max -> max
        else -> rounded
    }
}

/**
 * Any text that toInt rejects yields the fallback: empty, non-digit or outside the Int range. A
 * leading sign is accepted, so "-5" parses and is left to the caller's clamping.
 */
private fun String.toIntOr(fallback: Int): Int = try {
    toInt()
} catch (e: NumberFormatException) {
    fallback
}
