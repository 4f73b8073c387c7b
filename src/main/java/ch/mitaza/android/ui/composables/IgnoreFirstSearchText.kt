/*
 * A text-change callback that discards every TextFieldValue it receives.
 */
package ch.mitaza.android.ui.composables

import androidx.compose.ui.text.input.TextFieldValue

internal object IgnoreFirstSearchText : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {}
}
