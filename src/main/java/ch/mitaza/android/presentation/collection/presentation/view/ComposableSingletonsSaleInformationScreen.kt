package ch.mitaza.android.presentation.collection.presentation.view

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ch.mitaza.android.R
import ch.mitaza.android.ui.composables.Colors

// Small grey "clear" icon used to close the sale information screen
internal val saleInformationCloseIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_clear),
        contentDescription = "back",
        modifier = Modifier.size(12.dp),
        tint = Colors.textGrey3
    )
}
