package ch.mitaza.android.presentation.myaccount.profile.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import ch.mitaza.android.R
import java.util.Locale

/**
 * Holds the composable lambdas used by the profile screen.
 */
object `ComposableSingletons$MyProfileFragmentKt` {

    // Content of the delete account button
    internal var `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.delete_account_btn_title).uppercase(Locale.ROOT),
            color = Color.White,
            fontSize = 16.sp
        )
    }
}
