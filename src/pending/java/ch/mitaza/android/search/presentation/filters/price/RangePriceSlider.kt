/*
 * Draws a price range filter with two numeric text fields for the minimum and maximum in CHF, a
 * range slider, an optional checkbox row and an apply button. The caller owns all state and passes
 * it in as MutableState, so each input edits the same currentMin and currentMax integers in place.
 * Every edit clamps to the limits, keeps the minimum at least 5 below the maximum, then calls
 * onValueChanged and recomputes enabled. The string states hold the raw typed text and are reset
 * from the integers when a field loses focus, when a keyboard action fires, and on each slider
 * move.
 */
package ch.mitaza.android.search.presentation.filters.price

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.search.presentation.filters.common.UIFilter
import ch.mitaza.android.search.presentation.filters.common.ValidateSelectionButtonView
import ch.mitaza.android.search.presentation.filters.multiselect.MultiSelectFilterCustomRow
import ch.mitaza.android.ui.composables.Dimens
import timber.log.Timber

/**
 * Expects currentMin and currentMax to start inside minLimit..maxLimit with currentMin below
 * currentMax. The slider reads them as its value, and every handler here assumes that order.
 * enabled is only written here: it becomes true when either bound has moved off its limit.
 * isSelected is taken from filter, or false when filter is null.
 */
@Composable
fun PriceSlider(
    minLimit: Int,
    maxLimit: Int,
    currentMinStr: MutableState<String>,
    currentMaxStr: MutableState<String>,
    currentMin: MutableState<Int>,
    currentMax: MutableState<Int>,
    filter: UIFilter?,
    onConfirmClick: (min: Int, max: Int) -> Unit,
    onValueChanged: (minValue: Int, maxValue: Int, isSelected: Boolean) -> Unit,
    matchedResults: MutableState<Int?>,
    enabled: MutableState<Boolean>,
) {
    // Keyboard actions use this to clear focus, which fires onFocusChanged and resets the field
    // text to the clamped integer.
    val focusManager = LocalFocusManager.current

    // The column fills the box from the top, and the apply button is aligned to the bottom centre
    // of the same box, so the button is drawn over the column's lower part.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.TopCenter)
                .padding(
                    start = Dimens.doublePadding,
                    top = Dimens.doublePadding,
                    end = Dimens.doublePadding
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,

        ) {
            // The two price fields split the full width equally by weight.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(Dimens.pricePadding)
                        .height(50.dp)
                        .border(Dimens.borderWidth, Color.Gray)
                ) {

                    // Bold marks a minimum that has moved above the lower limit, and the text
                    // field below applies the same rule.
                    Text(
                        text = "CHF",
                        fontSize = 14.sp,
                        fontWeight = if (
                            currentMin.value > minLimit
                        ) {
                            FontWeight.Bold
                        } else {
                            FontWeight.Normal
                        }
                    )

                    // Each keystroke stores the raw text first, so partial or empty input stays
                    // visible. Empty or non-numeric text parses to minLimit. A value below
                    // minLimit is raised to it. A value equal to currentMax is neither accepted
                    // nor corrected, so currentMin keeps its previous value. Example with limits
                    // 0..1000 and max 300: "120" sets min 120, and "450" becomes 295.
                    BasicTextField(
                        value = currentMinStr.value,
                        onValueChange = { newPrice ->
                            Timber.d("newMin = $newPrice")
                            currentMinStr.value = newPrice

                            var newMin = newPrice.toIntOr(minLimit)

                            newMin = if (newMin >= minLimit) newMin else minLimit
                            if (newMin < currentMax.value) {
                                currentMin.value = newMin
                            } else if (newMin > currentMax.value) {
                                // Keeps a gap of 5 below the maximum without going under minLimit.
                                // For example, max 3 with minLimit 0 gives 0, not -2.
                                newMin =
                                    if (currentMax.value - 5 >= minLimit) currentMax.value - 5 else minLimit
                                currentMin.value = newMin
                            }

                            onValueChanged(
                                currentMin.value,
                                currentMax.value,
                                filter?.isSelected ?: false
                            )
                            enabled.value = currentMin.value > minLimit || currentMax.value < maxLimit
                        },
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(start = 5.dp)
                            .width(50.dp)
                            .onFocusChanged { focusState ->
                                if (!focusState.hasFocus) {
                                    // When focus leaves, the field shows the value actually
                                    // applied, so a typed "450" in the example above turns into
                                    // "295".
                                    currentMinStr.value = currentMin.value.toString()
                                }
                            },
                        textStyle = TextStyle(
                            color = Color.Black,
                            fontSize = 14.sp,
                            fontWeight = if (
                                currentMin.value > minLimit
                            ) {
                                FontWeight.Bold
                            } else {
                                FontWeight.Normal
                            }
                        ),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        keyboardActions = KeyboardActions(
                            onAny = {
                                currentMinStr.value = currentMin.value.toString()
                                focusManager.clearFocus()
                            }
                        ),
                        singleLine = true,
                        maxLines = 1
                    )
                }
                // The maximum field mirrors the minimum field and shares the row width through
                // weight.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .weight(1f)
                        .padding(Dimens.pricePadding)
                        .height(50.dp)
                        .border(Dimens.borderWidth, Color.Gray)
                ) {

                    Text(
                        text = "CHF",
                        fontSize = 14.sp,
                        fontWeight = if (
                            currentMax.value < maxLimit
                        ) {
                            FontWeight.Bold
                        } else {
                            FontWeight.Normal
                        }
                    )

                    // Empty or non-numeric text parses to maxLimit, and anything above maxLimit is
                    // lowered to it. A value equal to currentMin leaves currentMax unchanged.
                    // Because each keystroke is applied, typing "1000" with min 200 passes through
                    // "1", "10" and "100", each forced to 205, before "1000" is accepted.
                    BasicTextField(
                        value = currentMaxStr.value,
                        onValueChange = { newPrice ->
                            Timber.d("newMax = $newPrice")
                            currentMaxStr.value = newPrice

                            var newMax = newPrice.toIntOr(maxLimit)

                            newMax = if (newMax <= maxLimit) newMax else maxLimit
                            if (currentMin.value < newMax) {
                                currentMax.value = newMax
                            } else if (newMax < currentMin.value) {
                                // Keeps a gap of 5 above the minimum without exceeding maxLimit.
                                // For example, min 200 with typed "150" gives 205.
                                newMax =
                                    if (currentMin.value + 5 <= maxLimit) currentMin.value + 5 else maxLimit
                                currentMax.value = newMax
                            }

                            onValueChanged(
                                currentMin.value,
                                currentMax.value,
                                filter?.isSelected ?: false
                            )
                            enabled.value = currentMin.value > minLimit || currentMax.value < maxLimit
                        },
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(start = 5.dp)
                            .width(50.dp)
                            .onFocusChanged { focusState ->
                                if (!focusState.hasFocus) {
                                    // Shows the applied maximum once the field is left, so a
                                    // partly typed value that was forced up is replaced.
                                    currentMaxStr.value = currentMax.value.toString()
                                }
                            },
                        textStyle = TextStyle(
                            color = Color.Black,
                            fontSize = 14.sp,
                            fontWeight = if (
                                currentMax.value < maxLimit
                            ) {
                                FontWeight.Bold
                            } else {
                                FontWeight.Normal
                            }
                        ),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        keyboardActions = KeyboardActions(
                            onAny = {
                                currentMaxStr.value = currentMax.value.toString()
                                focusManager.clearFocus()
                            }
                        ),
                        singleLine = true,
                        maxLines = 1
                    )
                }
            }
            // Slider floats are truncated to Int, then snapped to a multiple of 5 and clamped only
            // on the side of that thumb's own limit. Each thumb must stay 5 away from the other
            // thumb's stored value. Example with limits 0..1000 and current 100..500: dragging the
            // start to 498.7 gives 498, which rounds to 500. That exceeds 495, so the minimum
            // becomes roundToStep(495) = 495, while the maximum stays 500.
            RangeSlider(
                value = currentMin.value.toFloat()..currentMax.value.toFloat(),
                onValueChange = {
                    val rawNewMin = it.start.toInt()
                    val rawNewMax = it.endInclusive.toInt()
                    Timber.d("currentMin: ${currentMin.value} currentMax: ${currentMax.value}")
                    Timber.d("rawNewMin: $rawNewMin rawNewMax: $rawNewMax")

                    var newMin = roundToStep(rawNewMin, min = minLimit).let { result ->
                        return@let if (result <= currentMax.value - 5) {
                            result
                        } else {
                            // Re-snaps the capped value so the minimum stays on a 5-step unless
                            // minLimit itself is hit.
                            roundToStep(currentMax.value - 5, min = minLimit)
                        }
                    }
                    var newMax = roundToStep(rawNewMax, max = maxLimit).let { result ->
                        return@let if (result >= currentMin.value + 5) {
                            result
                        } else {
                            // Re-snaps the raised value so the maximum stays on a 5-step unless
                            // maxLimit itself is hit.
                            roundToStep(currentMin.value + 5, max = maxLimit)
                        }
                    }
                    Timber.d("newMin: $newMin newMax: $newMax")

                    if (newMin < newMax) {
                        currentMin.value = newMin
                        currentMax.value = newMax
                        // The text fields are overwritten so they follow the slider while it is
                        // dragged.
                        currentMinStr.value = currentMin.value.toString()
                        currentMaxStr.value = currentMax.value.toString()
                    }
                    onValueChanged(
                        currentMin.value,
                        currentMax.value,
                        filter?.isSelected ?: false
                    )
                    enabled.value = currentMin.value > minLimit || currentMax.value < maxLimit
                },
                modifier = Modifier.padding(
                    start = 15.dp,
                    top = Dimens.rangeSliderTopPadding,
                    end = 15.dp
                ),
                valueRange = minLimit.toFloat()..maxLimit.toFloat(),
                colors = SliderDefaults.colors(
                    thumbColor = Color.Black,
                    activeTrackColor = Color.Black,
                    inactiveTrackColor = Color.Gray,
                    activeTickColor = Color.Black,
                )
            )

            // The checkbox row appears only when a filter is given. Toggling it reports the
            // current range with the new checked flag instead of filter.isSelected.
            filter?.let {
                MultiSelectFilterCustomRow(
                    modifier = Modifier,
                    selected = it.isSelected,
                    uiFilter = filter,
                    onCheckedChange = { isChecked, _ ->
                        onValueChanged(currentMin.value, currentMax.value, isChecked)
                    }
                )
            }
        }

        /** Button to apply the filter. Will always be enabled.
         */
        ValidateSelectionButtonView(
            modifier = Modifier.align(Alignment.BottomCenter),
            enabled = true,
            buttonText = stringResource(id = R.string.btn_apply_filter),
            matchedResults.value
        ) {
            // Applies the integer values, not the raw strings. Typed text was already parsed into
            // these on each keystroke, even if the field still has focus.
            onConfirmClick(currentMin.value, currentMax.value)
        }
    }
}

/**
 * Returns min for any value at or below min and max for any value at or above max. Otherwise it
 * rounds to the nearest multiple of 5 by adding 2 before integer division. For example, 497 gives
 * 495, 498 gives 500, and 12 gives 10. The callers pass only one of the two bounds, so the other
 * side is left open.
 */
private fun roundToStep(value: Int, min: Int = Int.MIN_VALUE, max: Int = Int.MAX_VALUE): Int {
    return if (value <= min) {
        min
    } else  {
        if (value >= max) {
            max
        } else {
            (((value + 2) / 5) * 5).toInt()
        }
    }
}

/**
 * Parses plain decimal text. Any NumberFormatException, from empty text, spaces, letters or a
 * number beyond Int range, yields default. For example, "" and "12a" both give default.
 */
private fun String.toIntOr(default: Int): Int {
    return try {
        Integer.parseInt(this)
    } catch (nfe: NumberFormatException) {
        default
    }
}
