package ch.mitaza.android.presentation.uievents.toui

/**
 * Marker for an event a view model sends to its screen (dialog, message, navigation...).
 */
interface ToUiEvent
