/*
 * Stores a text timestamp per queue in SharedPreferences, so that a queue counts as passed for 25
 * minutes after renewSession. renewSession writes the current time under a key built from the
 * queue id, and isExpired reads it back with the same format and compares it with the current
 * time.
 */
package ch.mitaza.android.domain.queueit

import android.content.SharedPreferences
import android.text.TextUtils
import timber.log.Timber
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class QueueItSharedPrefDataStore(private val sharedPreferences: SharedPreferences) :
    QueueItDataStore {

    /**
     * The pattern has no zone, so writing and parsing both use the device's default time zone, and
     * precision stops at whole seconds.
     */
    private val timestampDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

    /**
     * Returns true when the key is missing, the value is empty or unparseable, or the gap is 25
     * minutes or more. For example, with 10:00:00 stored, 10:24:59 gives 24 and returns false,
     * while 10:25:00 gives 25 and returns true.
     */
    override fun isExpired(queueId: String): Boolean {
        val key = "key_queueit_timestamp_$queueId"
        if (sharedPreferences.contains(key)) {
            val timestamp = sharedPreferences.getString(key, "")
            if (!TextUtils.isEmpty(timestamp)) {
                try {
                    val last = timestampDateFormat.parse(timestamp)!!
                    val now = Date()
                    if (getDifferenceInMinutes(last, now) < 25) {
                        return false
                    }
                } catch (e: ParseException) {
                    Timber.e(e)
                }
            }
        }
        return true
    }

    override fun renewSession(queueId: String) {
        val key = "key_queueit_timestamp_$queueId"
        val timestamp = timestampDateFormat.format(Date())
        sharedPreferences.edit()
            .putString(key, timestamp)
            .apply()
    }

    private fun getDifferenceInMinutes(last: Date, now: Date): Long {
        // abs means a stored time in the future is also measured by its distance from now.
        var difference = abs(now.time - last.time)
        // calculate the number of minutes
        difference = TimeUnit.MINUTES.convert(difference, TimeUnit.MILLISECONDS)
        Timber.d("getDifferenceInMinutes returns: %s", difference)
        return difference
    }

    companion object;
}
