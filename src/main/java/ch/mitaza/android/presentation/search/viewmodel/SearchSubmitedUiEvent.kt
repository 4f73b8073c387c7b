/*
 * Carries a submitted search query and optional gender from the UI as a FromUiEvent.
 */
package ch.mitaza.android.presentation.search.viewmodel

import ch.mitaza.android.presentation.uievents.fromui.FromUiEvent

/**
 * A null gender means the search was submitted without one.
 */
data class SearchSubmitedUiEvent(val query: String, val gender: String?) : FromUiEvent
