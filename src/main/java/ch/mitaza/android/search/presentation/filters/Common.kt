package ch.mitaza.android.search.presentation.filters

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import ch.mitaza.android.R

/**
 * Null and zero both count as no selection and get the same label; a positive count is shown,
 * e.g. 3 gives "3 filters selected".
 */
@Composable
fun formatSelectedFilters(selectedCount: Int?) =
    if (selectedCount == null || selectedCount == 0)
        stringResource(R.string.btn_apply_filter_no_selection)
    else
        pluralStringResource(R.plurals.filter_selected, selectedCount, selectedCount)
