package ch.mitaza.android.presentation.loginregister.register

import ch.mitaza.android.ui.UiText

/**
 * A city the user can pick as favourite on registration; id is the city's subnav id.
 */
data class SubscriptionCity(val id: String, val name: UiText)
