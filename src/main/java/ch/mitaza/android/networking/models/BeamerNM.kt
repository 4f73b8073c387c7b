/*
 * Holds an active flag together with a required string key.
 */
package ch.mitaza.android.networking.models

data class BeamerNM(
		val active: Boolean,
		val key: String
)
