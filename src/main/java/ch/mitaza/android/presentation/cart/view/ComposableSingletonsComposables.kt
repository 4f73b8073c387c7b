/*
 * Holds five fixed composable lambdas that capture nothing, each created once when the object is
 * initialized, supplying icon and text content for cart controls. Three take RowScope as receiver,
 * so they can fill a Row-based slot such as a button's content. The other two are plain
 * composables suited to an icon slot. Texts come from string resources and are upper-cased on
 * every composition using the default locale.
 */
package ch.mitaza.android.presentation.cart.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import ch.mitaza.android.R
import ch.mitaza.android.ui.composables.Colors

// Shared composable content of the cart composables that captures nothing.
object ComposableSingletonsComposables {
    /**
     * Upper-cases the free-shipping prompt each time it composes, so the result follows the
     * current locale.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-1`: @Composable RowScope.() -> Unit =
        { Text(text = stringResource(R.string.free_shipping_add_a_product).uppercase()) }

    /**
     * The close icon carries a fixed English content description that accessibility services read
     * as is.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-2`: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(
                    R.drawable.ic_close
                ), contentDescription = "remove"
            )
        }

    /**
     * The delete icon and bold label are both white and sit side by side in the row, icon first.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-3`: @Composable RowScope.() -> Unit =
        {
            Icon(
                painter = painterResource(
                    R.drawable.ic_delete
                ), contentDescription = "delete", tint = Colors.white
            )
            Text(
                text = stringResource(R.string.confirm_delete_button_label).uppercase(),
                color = Colors.white,
                fontWeight = FontWeight.Bold
            )
        }

    /**
     * Same layout and colors as lambda-3, with the undo icon and label.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-4`: @Composable RowScope.() -> Unit =
        {
            Icon(
                painter = painterResource(
                    R.drawable.ic_undo
                ), contentDescription = "undo", tint = Colors.white
            )
            Text(
                text = stringResource(R.string.undo_button_label).uppercase(),
                color = Colors.white,
                fontWeight = FontWeight.Bold
            )
        }

    /**
     * Uses Image rather than Icon, so the edit drawable keeps its own colors instead of taking a
     * content tint.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-5`: @Composable () -> Unit =
        {
            Image(
                painter = painterResource(R.drawable.ic_edit),
                contentDescription = "edit"
            )
        }
}
