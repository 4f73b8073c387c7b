/*
 * Reads and saves the chosen app locale; null is accepted on both sides.
 */
package ch.mitaza.android.domain.language

import java.util.Locale

interface LanguageDataStore {
    fun get(): Locale?

    fun save(locale: Locale?)
}
