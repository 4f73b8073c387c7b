package ch.mitaza.android.presentation.uievents.fromui

/**
 * The screen asks its view model for its data (first display, retry).
 */
object Load : FromUiEvent
