package ch.mitaza.android.presentation.uievents.fromui

/**
 * The user pulled the list down to reload it.
 */
object SwipeToRefresh : FromUiEvent
