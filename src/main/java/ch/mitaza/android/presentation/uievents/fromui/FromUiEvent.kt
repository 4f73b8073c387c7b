package ch.mitaza.android.presentation.uievents.fromui

/**
 * Marker for an event a screen sends to its view model (clicks, form submits...).
 */
interface FromUiEvent
