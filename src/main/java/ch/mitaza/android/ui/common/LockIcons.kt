package ch.mitaza.android.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

import ch.mitaza.android.ui.R

/** Open lock: leading icon of the e-mail field, and the password toggle while the password shows. */
val icLockOpen: Painter
    @Composable get() = painterResource(R.drawable.ic_lock_open)

/** Closed lock: leading icon of the password field, and the toggle while the password is hidden. */
val icLockClosed: Painter
    @Composable get() = painterResource(R.drawable.ic_lock_closed)
