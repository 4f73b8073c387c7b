package ch.mitaza.android.presentation.uievents.fromui

/**
 * Asks the view model to load the screen's data (first show, retry button).
 */
object Load : FromUiEvent
