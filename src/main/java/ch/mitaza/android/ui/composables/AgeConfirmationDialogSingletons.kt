/*
 * Holds two private composable lambdas that draw button labels for an age confirmation dialog: a
 * grey, normal-weight back label and a white, semibold OK label, both 14sp text from string
 * resources.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import ch.mitaza.android.ui.common.Colors

/**
 * The RowScope receiver lets this be passed wherever Row-scoped content is expected, such as a
 * button's content slot.
 */
private val backButtonText: @Composable() RowScope.() -> Unit = {
    Text(text = stringResource(R.string.back), color = Colors.textGrey3, fontSize = 14.sp, fontWeight = FontWeight.Normal)
}

/**
 * Centred text capped at two lines, so a long localized message wraps once and is then clipped.
 */
private val okButtonText: @Composable() RowScope.() -> Unit = {
    Text(text = stringResource(R.string.age_confirmation_ok_button_message), color = Colors.white, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, maxLines = 2)
}
