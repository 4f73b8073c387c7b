/*
 * Keeps four private composable lambdas that draw app bar icons. Back and menu come from the
 * Material icon set, and share and search come from drawable resources. Each passes a string that
 * serves as its accessibility description.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ch.mitaza.android.R

/**
 * Material vector arrow tinted black, so it does not take its colour from the surrounding theme.
 */
private val backIcon: @Composable() () -> Unit = {
    Icon(Icons.Filled.ArrowBack, "back", tint = Color.Black)
}

private val menuIcon: @Composable() () -> Unit = {
    Icon(Icons.Filled.Menu, "Open Navigation Drawer", tint = Color.Black)
}

/**
 * Color.Unspecified applies no tint, so the drawable keeps its own colours; it is sized 14dp
 * square.
 */
private val shareIcon: @Composable() () -> Unit = {
    Icon(painterResource(id = R.drawable.ic_share_black), "Share", modifier = Modifier
        .width(14.dp)
        .height(14.dp), tint = Color.Unspecified)
}

/**
 * Unlike share, this drawable is tinted black, which replaces its own colours, and it is drawn at
 * 18dp square.
 */
private val searchIcon: @Composable() () -> Unit = {
    Icon(painterResource(id = R.drawable.ic_search_black), "Search", modifier = Modifier
        .width(18.dp)
        .height(18.dp), tint = Color.Black)
}
