/*
 * Keeps a single token string in the private SharedPreferences file application_token. Saving and
 * clearing write asynchronously through apply, and a read returns null when nothing is stored.
 */
package ch.mitaza.android.domain.token

import android.content.Context
import android.content.SharedPreferences

class TokenDataStore(context: Context) {
  companion object {
    private const val KEY_TOKEN = "key_token"
  }

  private val sharedPreferences: SharedPreferences = context.getSharedPreferences("application_token", Context.MODE_PRIVATE)

  fun clear() {
    sharedPreferences.edit().remove(KEY_TOKEN).apply()
  }

  fun getToken(): String? {
    return sharedPreferences.getString(KEY_TOKEN, null)
  }

  fun saveToken(token: String) {
    sharedPreferences.edit().putString(KEY_TOKEN, token).apply()
  }
}
