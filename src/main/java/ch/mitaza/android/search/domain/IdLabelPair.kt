/*
 * Bundles an id string with a label string into one immutable value.
 */
package ch.mitaza.android.search.domain

/**
 * Equality covers both fields, so a matching id alone isn't equal.
 */
data class IdLabelPair(val id: String, val label: String)
