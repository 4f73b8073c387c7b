/*
 * Persists reference data as JSON in SharedPreferences next to a formatted timestamp, and derives
 * cache validity from that timestamp. save writes both entries together with an expiry 15 minutes
 * ahead, and isExpired compares the stored time with now. clear removes both entries, and get
 * parses the JSON back or returns null.
 */
package ch.mitaza.android.domain.referencedata

import android.content.SharedPreferences
import android.text.TextUtils

import ch.mitaza.android.networking.models.ReferenceDataNM

import com.google.gson.Gson

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import timber.log.Timber

class SharedPrefRDStore(private val sharedPreferences: SharedPreferences) : ReferenceDataStore {

    override val isExpired: Boolean
        get() {

            // The stored date is an expiry time, not a save time, and the cache is valid only
            // while now is before it. For example, a save at 10:00 stores 10:15: at 10:10 diff is
            // negative and false is returned, while at 10:20 it is positive and the method falls
            // through to true. A missing, empty or unparseable date also counts as expired.
            if (sharedPreferences.contains(KEY_REFERENCE_DATA_CACHE_DATE)) {

                val cacheDate = sharedPreferences.getString(KEY_REFERENCE_DATA_CACHE_DATE, "")

                if (!TextUtils.isEmpty(cacheDate)) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

                    var cachedTime: Date? = null
                    try {
                        cachedTime = sdf.parse("$cacheDate")
                        val currentTime = Date()

                        val diff = currentTime.time - cachedTime!!.time
                        if (diff < 0) {
                            return false
                        }
                    } catch (e: ParseException) {
                        Timber.e(e, "getRDPayloadFromPreference")
                    }

                }
            }

            return true
        }

    private fun appExpirationDate(): Date {
        val now = Date()
        return Date(now.time + TimeUnit.MINUTES.toMillis(15))
    }

    override fun save(nm: ReferenceDataNM?) {

        val gson = Gson()
        val referenceDataJson = gson.toJson(nm)

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        // Formatted in device local time to the second. isExpired parses it with the same pattern
        // and locale, so both must change together.
        val cacheTime = sdf.format(appExpirationDate())

        val editor = sharedPreferences.edit()
        editor.putString(KEY_REFERENCE_DATA_CACHE, referenceDataJson)
        editor.putString(KEY_REFERENCE_DATA_CACHE_DATE, cacheTime)
        Timber.d(" date: $cacheTime saveReferenceDataToDisk: $referenceDataJson")
        editor.apply()
    }

    override fun clear() {
        val editor = sharedPreferences.edit()
        editor.remove(KEY_REFERENCE_DATA_CACHE)
        editor.remove(KEY_REFERENCE_DATA_CACHE_DATE)
        editor.apply()
    }

    override fun get(): ReferenceDataNM? {

        if (sharedPreferences.contains(KEY_REFERENCE_DATA_CACHE)) {

            val data = sharedPreferences.getString(KEY_REFERENCE_DATA_CACHE, "")
            if (!TextUtils.isEmpty(data)) {
                val gson = Gson()
                // Only a missing or empty entry yields null; Gson parse errors are not caught here
                // and reach the caller.
                val localReferenceData = gson.fromJson(data, ReferenceDataNM::class.java)

                Timber.d("disk cache hit")
                return localReferenceData
            }

            Timber.w("no disk cache")
        } else {
            Timber.w("no disk cache; pref not found")
        }

        return null
    }

    companion object {
        private const val KEY_REFERENCE_DATA_CACHE = "key_reference_data_cache"
        private const val KEY_REFERENCE_DATA_CACHE_DATE = KEY_REFERENCE_DATA_CACHE + "_date"
    }
}
