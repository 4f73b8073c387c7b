/*
 * Carries the client id and redirect URL used for Apple sign-in.
 */
package ch.mitaza.android.networking.models

data class AppleSigninServicesNM(
	val clientId: String,
	val redirectUrl: String
)
