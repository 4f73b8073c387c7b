/*
 * Records when the user confirmed being over 18, and treats that confirmation as valid only while
 * it is recent. setConfirmed stores the current time as text in SharedPreferences.
 * hasConfirmedIsOver18 parses it back with the same pattern and compares it with now through
 * TimeUtils.
 */
package ch.mitaza.android.domain

import android.content.SharedPreferences
import android.text.TextUtils

import ch.mitaza.android.util.TimeUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import timber.log.Timber

class Over18Interactor(private val sharedPreferences: SharedPreferences) {

  companion object

  fun hasConfirmedIsOver18() : Boolean {
    if (sharedPreferences.contains("is_over_18_confirmation_time")) {
      val confirmationTimeString =
              sharedPreferences.getString("is_over_18_confirmation_time", "")
      // A missing key, an empty string or a timestamp that cannot be parsed all end in false.
      if (!TextUtils.isEmpty(confirmationTimeString)) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        try {
          val confirmationTimeDate = dateFormat.parse(confirmationTimeString ?: "")
          val currentTimeDate = Date()
          val confirmationTimeDifferenceInHours =
                  TimeUtils.getDifferenceInHours(confirmationTimeDate!!, currentTimeDate)

          // Only an hour difference below 1 counts, so the confirmation lapses once TimeUtils
          // reports a full hour.
          if (confirmationTimeDifferenceInHours < 1) {
            Timber.d("User has confirmed is over 18")
            return true
          }
        }
        catch (e: ParseException) {
          Timber.e(e, "Over18Interactor parse error")
        }
      }
    }
    Timber.d("User has NOT confirmed is over 18")
    return false
  }

  /**
   * Overwrites any earlier timestamp, which starts the validity window again.
   */
  fun setConfirmed() {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    val timestampString = dateFormat.format(Date())
    sharedPreferences
            .edit()
            .putString("is_over_18_confirmation_time", timestampString)
            .apply()

    Timber.d("User has confirmed is over 18 at $timestampString")
  }

}
