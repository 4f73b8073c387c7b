package ch.mitaza.android.presentation.myaccount.personaldata.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.util.Locale

import ch.mitaza.android.R

/**
 * Content for a button's RowScope slot. The Box stacks its children: the text spans the full width
 * and centres itself, while the icon is drawn over its top-left corner instead of beside it, so
 * the label stays centred whatever the icon's size.
 */
val cancelButtonContent: @Composable RowScope.() -> Unit = {
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // Locale.ROOT keeps uppercasing the same on every device, e.g. "i" never becomes dotted
        // "İ" under a Turkish locale.
        Text(
            text = stringResource(R.string.cancel_button_label).toUpperCase(Locale.ROOT),
            modifier = Modifier.fillMaxWidth(),
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )

        Icon(
            modifier = Modifier
                .width(17.dp)
                .height(17.dp),
            imageVector = Icons.Default.Close,
            contentDescription = "Close",
            tint = Color.Black
        )
    }
}

/**
 * Same layout as cancelButtonContent, with white text and icon.
 */
val okButtonContent: @Composable RowScope.() -> Unit = {
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        Text(
            text = stringResource(R.string.ok_button_label).toUpperCase(Locale.ROOT),
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )

        Icon(
            modifier = Modifier
                .width(17.dp)
                .height(17.dp),
            imageVector = Icons.Default.Check,
            contentDescription = "Check",
            tint = Color.White
        )
    }
}
