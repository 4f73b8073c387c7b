/*
 * Keeps the update-flow state and the time of the last declined recommended update in private
 * SharedPreferences, so InAppUpdateManager can resume or throttle flows across restarts.
 */
package ch.mitaza.android.inappupdates

import android.content.Context

import java.util.Date
import java.util.concurrent.TimeUnit

class InAppUpdateStore(context: Context) {

  companion object {
    const val UPDATE_NOT_RUNNING = 0
    const val UPDATE_RECOMMENDED = 1
    const val UPDATE_FORCED = 2
    private const val PREF_KEY_UPDATE_IN_PROGRESS = "update_in_progress"
    private const val PREF_KEY_USER_DENIED_UPDATE = "user_denied_recommended_time"
    private const val PREF_NAME = "in_app_update_prefs"
  }

  private val sharedPref = context.getSharedPreferences(
    PREF_NAME,
    Context.MODE_PRIVATE
  )

  /**
   * Returns one of the UPDATE_ constants, or UPDATE_NOT_RUNNING if nothing was ever stored.
   */
  fun isUpdateInProgress(): Int {
    return sharedPref.getInt(PREF_KEY_UPDATE_IN_PROGRESS, UPDATE_NOT_RUNNING)
  }

  fun setUpdateInProgress(updateRunning: Int) {
    // apply writes asynchronously.
    sharedPref.edit().putInt(PREF_KEY_UPDATE_IN_PROGRESS, updateRunning).apply()
  }

  fun setUserDeniedRecommended() {
    sharedPref.edit().putLong(PREF_KEY_USER_DENIED_UPDATE, Date().time).apply()
  }

  /**
   * With no stored decline, lastDeniedTime is 0 and the check passes. Example: with 7 days
   * (604800000 ms) and a decline 8 days ago, this returns true.
   */
  fun shouldShowRecommendedUpdate(cooldownDays: Long): Boolean {
    val lastDeniedTime =
      sharedPref.getLong(PREF_KEY_USER_DENIED_UPDATE, 0)
    val now = Date().time
    return cooldownDays == 0L || now - lastDeniedTime > TimeUnit.DAYS.toMillis(cooldownDays)
  }
}
