/*
 * Stores SubscriptionData for each user in SharedPreferences as Gson JSON, under a key built from
 * the user id. A null user id becomes the key subscription_for_null.
 */
package ch.mitaza.android.domain.subscription

import android.content.SharedPreferences

import com.google.gson.Gson

class SubscriptionDataStoreImpl(private val sharedPreferences: SharedPreferences) : SubscriptionDataStore {
  override fun getSubscriptionData(userId: String?): SubscriptionData? {
    // With no stored string, Gson returns null.
    return Gson().fromJson(sharedPreferences.getString("subscription_for_$userId", null), SubscriptionData::class.java)
  }

  override fun saveSubscriptionData(userId: String?, data: SubscriptionData?) {
    sharedPreferences.edit().putString("subscription_for_$userId", Gson().toJson(data)).apply()
  }
}
