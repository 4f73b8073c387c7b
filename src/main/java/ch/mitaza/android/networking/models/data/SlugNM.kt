/*
 * Holds a translated URL key, which may be null.
 */
package ch.mitaza.android.networking.models.data

data class SlugNM(val urlKeyTranslated: String?)
