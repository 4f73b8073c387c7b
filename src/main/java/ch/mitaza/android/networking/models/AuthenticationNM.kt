/*
 * Pairs an optional auth token with an optional user model.
 */
package ch.mitaza.android.networking.models

import ch.mitaza.android.networking.models.account.UserNM

data class AuthenticationNM (
		val token: String?,
		val user: UserNM?)
