/*
 * Renders the sort options as tappable rows with radio marks, with a confirm button pinned below.
 * The selection is computed by comparing each option's id with appliedOption. A tap only goes up
 * through onSortChanged. The caller then writes appliedOption and enabled back, which recomposes
 * the marks and switches the button. The button is filled and returns the shown option when
 * enabled, and hollow and returns null otherwise.
 */
package ch.mitaza.android.ui.filters.sort

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.ui.R
import ch.mitaza.android.ui.common.Colors
import ch.mitaza.android.ui.common.CustomRadioButton
import ch.mitaza.android.ui.common.FilledButton
import ch.mitaza.android.ui.common.HollowButton

/**
 * Radio list of the sort options with a confirm button below. A tap only reports the option
 * through onSortChanged; the caller updates appliedOption and enabled. Confirm hands back the
 * option shown as selected.
 */
@Composable
fun SortView(
    appliedOption: MutableState<SortOption>,
    options: List<SortOption>,
    enabled: MutableState<Boolean>,
    onSortChanged: (SortOption) -> Unit,
    onConfirm: (SortOption?) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives the list all the height left after the divider and button. A long list
        // therefore scrolls while the button stays at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
        ) {
            // Selection compares ids, not instances, so an option with the same id in a new list
            // still shows as selected.
            options.forEach { option ->
                val selected = option.id == appliedOption.value.id
                // clickable comes before padding, so the padded area of the row also takes the
                // tap.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSortChanged(option) }
                        .padding(horizontal = 20.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CustomRadioButton(enabled = true, selected = selected)
                    Spacer(Modifier.width(12.dp))
                    Text(text = option.text.asString(), color = Colors.textGrey3, fontSize = 16.sp)
                }
            }
        }
        Divider(color = Colors.grey1)
        // The caller controls enabled; this view never changes it.
        if (enabled.value) {
            // Confirm hands back whatever option is marked at the moment of the tap.
            FilledButton(stringResource(R.string.btn_apply_filter), true) { onConfirm(appliedOption.value) }
        } else {
            // The disabled variant still calls onConfirm, but with null, so the caller gets null
            // rather than an option.
            HollowButton(
                Modifier
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 20.dp)
                    .fillMaxWidth(),
                stringResource(R.string.btn_apply_filter),
                false,
            ) { onConfirm(null) }
        }
    }
}
