/*
 * Draws a full-width apply button whose label and colours depend on whether it is enabled, whether
 * a result count is given, and whether the disabled label differs from the standard apply-filter
 * text. The caller's modifier comes first, with fixed height, padding and border chained after it,
 * and clicks go straight to onClick.
 */
package ch.mitaza.android.search.presentation.filters.common

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R

@Composable
fun ValidateSelectionButtonView(
    modifier: Modifier,
    enabled: Boolean,
    disabledLabel: String? = null,
    matchedResults: Int? = null,
    onClick: () -> Unit
) {
    // Compared with the localized apply-filter string; a null disabledLabel also counts as
    // different, so border and text then stay black.
    val isDisabledLabelDifferent =
            disabledLabel != stringResource(id = R.string.btn_apply_filter)

    // Border is black when enabled or when a different disabled label is shown, grey otherwise;
    // padding comes before the border, so the border sits inside it.
    val fixedModifier = modifier.then(
        Modifier
            .fillMaxWidth()
            .height(55.dp)
            .padding(start = 2.dp, top = 0.dp, end = 2.dp, bottom = 5.dp)
            .border(
                1.dp,
                color = colorResource(id = if (enabled || isDisabledLabelDifferent) R.color.black else R.color.grey1),
                shape = RoundedCornerShape(2.dp)
            )
    )

    val shape = RoundedCornerShape(0.dp)

    // Only the background for the current state is set; the other state keeps the default colours.
    val buttonColors = if (enabled) {
        ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.black))
    } else {
        ButtonDefaults.buttonColors(disabledBackgroundColor = colorResource(R.color.White))
    }

    Button(
        onClick = onClick,
        modifier = fixedModifier,
        enabled = enabled,
        shape = shape,
        colors = buttonColors,
    ) {
        // Enabled with no count shows the plain label; enabled with 3 results picks the plural
        // form with 3 inserted; disabled shows disabledLabel, or "N/A" when it is null.
        val text =
            when {
                (enabled and (matchedResults == null)) -> stringResource(id = R.string.btn_apply_filter)
                matchedResults != null && enabled -> pluralStringResource(
                    id = R.plurals.btn_apply_filter_price,
                    count = matchedResults,
                    matchedResults
                )
                else -> disabledLabel ?: "N/A"
            }

        // Text colour follows the border rule: white when enabled, black for a different disabled
        // label, grey otherwise.
        Text(
            text = text,
            color = if (enabled) colorResource(R.color.White)
            else if (isDisabledLabelDifferent) colorResource(R.color.black)
            else colorResource(R.color.grey1),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
