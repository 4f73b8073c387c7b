package ch.mitaza.android.util

import android.content.Context
import java.util.UUID

object IdUtils {
    /**
     * Generates a new UUID unless the current installation already has one.
     * @param context Context
     * @return a unique ID for the current installation.
     */
    fun deviceId(context: Context): String {
        val sharedPrefs = context.getSharedPreferences(
            "uid", Context.MODE_PRIVATE
        )
        // The stored value is only ever a non-null UUID string, which is what makes the !! below
        // hold.
        return if (sharedPrefs.contains("unique_id")) {
            sharedPrefs.getString("unique_id", null)!!
        } else {
            val id = UUID.randomUUID().toString()
            // apply() persists asynchronously. The same id is returned right away, so later calls
            // read back this value.
            sharedPrefs.edit().putString("unique_id", id).apply()
            id
        }
    }
}
