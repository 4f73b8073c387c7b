package ch.mitaza.android.presentation.uievents.fromui

/**
 * Asks the view model to load the screen's data again after a pull-to-refresh.
 */
object SwipeToRefresh : FromUiEvent
