/*
 * Stores a private composable lambda that shows an indeterminate circular spinner, centred in a
 * fixed 100dp box and coloured from a colour resource.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import ch.mitaza.android.R

/**
 * The fixed 100dp box gives the spinner the same footprint wherever the lambda is invoked.
 */
private val progressIndicatorBox: @Composable() () -> Unit = {
    Box(modifier = Modifier.size(100.dp), contentAlignment = Alignment.Center) {
        // With a transparent background, content behind the box stays visible around the spinner.
        CircularProgressIndicator(modifier = Modifier.background(Color.Transparent), color = colorResource(id = R.color.deindealtheme_color))
    }
}
