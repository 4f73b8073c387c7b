/*
 * Keeps one value per language code with the time it was added; get returns it only while its age
 * stays below the configured duration.
 */
package ch.mitaza.android.brand.data.repository

import java.util.Date

class InMemoryCache<T>(
    private val cacheDurationInMillis: Long
) {
    private val cache = HashMap<String, TimestampedCache<T>>()

    fun add(languageCode: String, o: T) {
        cache[languageCode] = TimestampedCache(o, Date().time)
    }

    fun get(languageCode: String): T? {
        val cached = cache[languageCode]

        // An expired entry returns null but stays in the map until add overwrites it.
        return if (cached != null && Date().time - cached.timestamp < cacheDurationInMillis) {
            cached.data
        } else {
            null
        }
    }
}
