package ch.mitaza.android.presentation

import androidx.compose.runtime.Composable

/**
 * The screen behind the consent banner: a spinner while consent is checked. The banner itself
 * (ConsentInteractor) gives the answer, so the callbacks are only hooks for a caller that ends
 * the wait from here; back keeps its default behaviour.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
fun EmptyDialog(onCancel: () -> Unit, onConfirm: () -> Unit) {
    ComposableSingletons.loadingContent()
}
