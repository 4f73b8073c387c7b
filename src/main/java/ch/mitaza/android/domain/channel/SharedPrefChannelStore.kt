/*
 * Persists, per channel, the id of the subnav the user last selected, in SharedPreferences under a
 * key made from a prefix plus the channel id. When reading the "city" channel, a separately stored
 * selected city is used if no subnav was saved.
 */
package ch.mitaza.android.domain.channel

import android.content.SharedPreferences

class SharedPrefChannelStore(private val sharedPreferences: SharedPreferences) : ChannelDataStore {

    /**
     * Only the selected-city key is removed; per-channel subnav selections saved by
     * saveSelectedSubnav stay in place.
     */
    override fun clear() {
        sharedPreferences.edit()
                .remove(KEY_SELECTED_CITY)
                .apply()
    }

    /**
     * A null channelId returns null without reading preferences.
     */
    override fun getSelectedSubnav(channelId: String?): String? =
        channelId
                ?.let { id ->
                    val subnav = sharedPreferences.getString(KEY_SELECTED_SUBNAV + id, null)
                    // For the city channel, fall back to the stored selected city
                    if (subnav == null && "city" == channelId)
                        sharedPreferences.getString(KEY_SELECTED_CITY, null)
                    else subnav
                }

    /**
     * The key is the prefix plus the channel id, so channel "travel" is stored under
     * "selected_subnav_travel"; saving for "city" does not change the selected-city key.
     */
    override fun saveSelectedSubnav(channelId: String, subnavId: String) =
            sharedPreferences.edit()
                    .putString(KEY_SELECTED_SUBNAV + channelId, subnavId)
                    .apply()

    companion object {
        private const val KEY_SELECTED_CITY = "selected_city"
        private const val KEY_SELECTED_SUBNAV = "selected_subnav_"
    }
}
