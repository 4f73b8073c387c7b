package ch.mitaza.android.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable

/**
 * The screen behind the consent banner: a spinner while consent is checked. Back goes to
 * onCancel; onConfirm is for a caller that ends the wait itself.
 */
@Composable
fun EmptyDialog(onCancel: () -> Unit, onConfirm: () -> Unit) {
    BackHandler(onBack = onCancel)
    ComposableSingletons.loadingContent()
}
