/*
 * Renders the filter screen's confirm button: when enabled, a filled button whose text depends on
 * the filter kind and counts; otherwise a hollow, padded, full-width button that still receives
 * onClick.
 */
package ch.mitaza.android.ui.filters.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ch.mitaza.android.ui.R
import ch.mitaza.android.ui.common.FilledButton
import ch.mitaza.android.ui.common.HollowButton

@Composable
fun ValidateSelectionButtonView(
    enabled: Boolean, isCategoryFilter: Boolean,
    disabledLabel: String? = null,
    matchedResults: Int? = null,
    appliedCount: Int? = null,
    onClick: () -> Unit,
) {
    if (enabled) {
        // Category filters always get the generic label; for other filters a non-null appliedCount
        // wins, so matchedResults 12 with appliedCount null picks the plural form with 12.
        val label = when {
            // No filter selected
            !isCategoryFilter && matchedResults != null && appliedCount == null ->
                pluralStringResource(R.plurals.btn_apply_filter_price, matchedResults, matchedResults)
            // A filter is already selected
            !isCategoryFilter && appliedCount != null -> stringResource(R.string.btn_validate_filter, appliedCount)
            else -> stringResource(R.string.btn_apply_filter)
        }
        FilledButton(label, true, onClick)
    } else {
        // Passes false as the enabled flag, and a null disabledLabel falls back to N/A.
        HollowButton(
            Modifier
                .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 20.dp)
                .fillMaxWidth(), disabledLabel ?: "N/A", false, onClick
        )
    }
}
