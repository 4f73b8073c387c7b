/*
 * Persists the chosen language code in SharedPreferences under one key.
 */
package ch.mitaza.android.domain.language

import android.content.SharedPreferences

import java.util.Locale

internal class SharedPrefLanguageStore(private val sharedPreferences: SharedPreferences) :
    LanguageDataStore {

    override fun get(): Locale? {
        // Only the language code is kept, so the rebuilt Locale has no region.
        return if (sharedPreferences.contains(KEY_LANGUAGE)) Locale(sharedPreferences.getString(KEY_LANGUAGE, null))
        else null
    }

    override fun save(locale: Locale?) {
        // A null locale writes null, which removes the key, so get then returns null.
        sharedPreferences.edit().putString(KEY_LANGUAGE, locale?.language).apply()
    }

    companion object {
        private const val KEY_LANGUAGE = "selected_language"
    }
}
