/*
 * Pairs an optional raw value with an optional display label.
 */
package ch.mitaza.android.networking.models

data class DateOrTimeNM (
	val value: String?,
	val label: String?)
