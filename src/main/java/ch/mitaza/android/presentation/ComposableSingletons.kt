/*
 * Holds a composable lambda for a full-screen loading state: a white column that fills the screen
 * and centers a circular progress indicator in both directions.
 */
package ch.mitaza.android.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

import ch.mitaza.android.R
import ch.mitaza.android.ui.composables.Colors

object ComposableSingletons {
    //region file: ConsentActivity.kt
    internal val loadingContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize().background(Colors.white),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The transparent background leaves the column's white showing around the indicator.
            // Its color comes from a color resource that is resolved during composition.
            CircularProgressIndicator(
                modifier = Modifier.background(color = Color.Transparent),
                color = colorResource(R.color.deindealtheme_color)
            )
        }
    }
    //endregion
}
