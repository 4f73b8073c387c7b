/*
 * Keeps a session counter and a rated flag as Gson-serialized JSON in a private SharedPreferences
 * file, and decides from them when to offer a rating prompt. Every public call reads the record
 * afresh through getRatingData, changes it and writes the whole record back with saveRatingData,
 * so no state is held in memory between calls.
 */
package ch.mitaza.android.domain.rating

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.JsonParseException

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RatingInteractor(context: Context) {

    companion object {
        private const val key = "config_key"
        private const val prefs = "config_private_persistent_prefs"
    }

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(prefs, Context.MODE_PRIVATE)

    private fun getRatingData(): Single<RatingData> {

        // Deferred into a Single so the prefs read and the JSON parse run on whatever scheduler
        // the caller subscribes on; unreadable JSON falls back to a default record.
        return Single.fromCallable {
            if (sharedPreferences.contains(key)) {
                val gson = Gson()
                try {
                    gson.fromJson<RatingData>(
                        sharedPreferences.getString(key, "{}"),
                        RatingData::class.java
                    )
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    RatingData()
                }
            } else {
                RatingData()
            }
        }
    }

    private fun saveRatingData(data: RatingData) {
        val editor = sharedPreferences.edit()
        editor.putString(key, Gson().toJson(data))
        editor.apply()
    }

    fun incrementRatingCount() {
        getRatingData()
            .subscribeOn(Schedulers.computation())
            .map {
                it.countSessions = (it.countSessions + 1)
                saveRatingData(it)
                it
            }.subscribe()
    }

    fun shouldShowRatingPopup(): Single<Boolean> {
        return getRatingData()
            .map {
                // Fires only once the count exceeds 20 and no rating was recorded; for example 21
                // sessions returns true and resets the count to 0, so the prompt can come back
                // after another 21 increments.
                if (!it.wasRatedBefore && it.countSessions > 20) {
                    it.countSessions = 0
                    saveRatingData(it)
                    true
                } else {
                    false
                }
            }
    }

}
