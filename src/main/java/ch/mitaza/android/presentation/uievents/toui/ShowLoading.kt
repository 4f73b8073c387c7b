package ch.mitaza.android.presentation.uievents.toui

/**
 * Tells the screen that work started and a wait indicator should show.
 */
object ShowLoading : ToUiEvent
