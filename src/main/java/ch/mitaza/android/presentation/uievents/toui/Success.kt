package ch.mitaza.android.presentation.uievents.toui

/**
 * The requested action ended well.
 */
class Success : ToUiEvent
