package ch.mitaza.android.presentation.uievents.toui

/**
 * A request is running: the screen shows its wait indicator until the next event.
 */
object ShowLoading : ToUiEvent
