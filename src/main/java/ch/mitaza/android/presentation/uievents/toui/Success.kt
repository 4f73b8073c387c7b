package ch.mitaza.android.presentation.uievents.toui

/**
 * Tells the screen that the requested work finished without error.
 */
class Success : ToUiEvent
