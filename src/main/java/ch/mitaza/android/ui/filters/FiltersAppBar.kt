/*
 * Draws the top bar for filter screens: a white surface with a 56dp row holding a back button, a
 * one-line title and optional reset and select-all buttons, then a 1dp divider. Whether each
 * optional button appears depends only on whether its parameter is null. The caller holds all
 * state and gets clicks back through the callbacks.
 */
package ch.mitaza.android.ui.filters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.ui.R
import ch.mitaza.android.ui.common.Colors
import ch.mitaza.android.ui.common.Dimens

/**
 * enableClearFiltersBtn has three states: null hides the reset button, while false or true shows
 * it disabled or enabled. A null onSelectAll hides the select-all button, and isSelectAll only
 * sets which icon it shows.
 */
@Composable
fun FiltersAppBar(
        text: String,
        onBackClick: () -> Unit,
        onResetClick: (() -> Unit)? = null,
        enableClearFiltersBtn: Boolean? = null,
        isSelectAll: Boolean = false,
        onSelectAll: ((Boolean) -> Unit)? = null,
) {
    val focusManager = LocalFocusManager.current
    Surface(color = Colors.white) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(
                    modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
            ) {
                // Focus is cleared before onBackClick runs, so a focused input loses focus before
                // the caller leaves the screen.
                IconButton(
                        onClick = {
                            focusManager.clearFocus()
                            onBackClick()
                        },
                        modifier = Modifier.padding(start = Dimens.defaultPadding)
                ) {
                }
                // weight(1f) makes the title take all width left over by the buttons, which pushes
                // the trailing buttons to the end. maxLines = 1 keeps long titles from growing the
                // fixed-height row.
                Text(
                        text = text,
                        modifier = Modifier.weight(1f),
                        color = Colors.textGrey3,
                        fontSize = 17.sp,
                        maxLines = 1
                )
                // onResetClick may be null while the button shows; a click then does nothing. A
                // disabled button is tinted textGrey7 instead of textGrey3.
                if (enableClearFiltersBtn != null) {
                    IconButton(
                            onClick = { onResetClick?.invoke() },
                            enabled = enableClearFiltersBtn
                    ) {
                        Icon(
                                painter = painterResource(id = R.drawable.ic_reset_arrow_big),
                                contentDescription = "reset",
                                tint = if (enableClearFiltersBtn) {
                                    Colors.textGrey3
                                } else {
                                    Colors.textGrey7
                                }
                        )
                    }
                }
                if (onSelectAll != null) {
                    // The callback gets the inverted current value, so isSelectAll = false sends
                    // true. The icon changes only after the caller passes the new isSelectAll back
                    // in.
                    IconButton(onClick = { onSelectAll(!isSelectAll) }) {
                        Icon(
                                painter = painterResource(
                                        id = if (isSelectAll) {
                                            R.drawable.ic_select_all_selected
                                        } else {
                                            R.drawable.ic_select_all_default
                                        }
                                ),
                                contentDescription = "select all",
                                tint = Color.Unspecified
                        )
                    }
                }
            }
            // A zero start indent makes the divider span the full width under the row.
            Divider(
                    color = Colors.grey,
                    thickness = 1.dp,
                    startIndent = 0.dp
            )
        }
    }
}
