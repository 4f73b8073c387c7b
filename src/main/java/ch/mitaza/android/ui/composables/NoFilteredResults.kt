/*
 * Lays out a centred column with a title, a message and a reset button, all inside the space the
 * caller's modifier gives it.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.R
import ch.mitaza.android.ui.common.FilledButton

/**
 * Shown instead of a result grid when the applied filters match nothing: a message and a button
 * that resets the filters.
 */
@Composable
fun NoFilteredResults(
    modifier: Modifier = Modifier,
    onResetFiltersClick: () -> Unit,
) {
    // The 20dp padding is applied after the caller's modifier, so it insets within whatever size
    // the caller sets.
    Column(
        modifier = modifier.padding(20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.no_filtered_results_title),
            color = Colors.textGrey3,
            fontSize = 18.sp,
            textAlign = TextAlign.Center,
        )
        // The message is 14sp in a lighter grey, 8dp below the 18sp title.
        Text(
            text = stringResource(R.string.no_filtered_results_message),
            modifier = Modifier.padding(top = 8.dp),
            color = Colors.textGrey7,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        // A tap only calls onResetFiltersClick; this composable changes no filter state itself.
        FilledButton(stringResource(R.string.reset_filters_btn), true, onResetFiltersClick)
    }
}
