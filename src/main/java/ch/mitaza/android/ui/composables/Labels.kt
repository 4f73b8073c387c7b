/*
 * Two stateless composable badges. One shows caller-given text in upper case, white on a grey
 * fill. The other puts a localized short "recently viewed" string before a double-checkmark icon
 * in a padded grey row. Callers supply only the text or an outer modifier.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import java.util.Locale

@Composable
fun FreeShippingLabel(text: String) {
    Text(
        modifier = Modifier
            .background(Colors.textGrey3)
            .padding(horizontal = 10.dp, vertical = 3.dp),
        text = text.uppercase(Locale.ROOT),
        color = Colors.white,
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium
    )
}

@Composable
fun RecentlyViewedLabel(
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes before background and padding, so any size or offset it sets
    // wraps around the grey fill rather than sitting inside it.
    Row (
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .background(Colors.grey1)
            .padding(horizontal = 5.dp, vertical = 4.dp)
    ) {
        Text(text = stringResource(R.string.recently_viewed_short), modifier = Modifier.padding(end = 4.dp), style = TextStyle(color = Colors.textGrey3, fontSize = 12.sp))
        // Color.Unspecified draws the drawable in its own colors instead of tinting it with the
        // content color.
        Icon(painter = painterResource(R.drawable.ic_double_checkmark), contentDescription = "checkmark", tint = Color.Unspecified)
    }
}
