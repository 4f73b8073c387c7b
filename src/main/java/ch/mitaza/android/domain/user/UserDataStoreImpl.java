/*
 * Persists one user as JSON under a single SharedPreferences key, converting with Gson both ways;
 * getUser returns null while that key is absent, and clear removes it. Writes use apply, so they
 * are queued rather than written to disk before returning.
 */
package ch.mitaza.android.domain.user;

import android.content.SharedPreferences;

import ch.mitaza.android.networking.models.account.UserNM;

import com.google.gson.Gson;

public class UserDataStoreImpl implements UserDataStore {

    private final Gson gson;
    private final SharedPreferences sharedPreferences;

    public UserDataStoreImpl(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        this.gson = new Gson();
    }

    @Override
    public void clear() {
        sharedPreferences.edit()
                .remove("current_user")
                .apply();
    }

    public boolean hasUser() {
        return sharedPreferences.contains("current_user");
    }

    @Override
    public UserNM getUser() {
        if (hasUser()) {
            // The null default is never used here, because hasUser has already confirmed the key
            // exists.
            return gson.fromJson(sharedPreferences.getString("current_user", null), UserNM.class);
        }

        return null;
    }

    @Override
    public void saveUser(UserNM user) {
        sharedPreferences.edit()
                .putString("current_user", gson.toJson(user))
                .apply();
    }
}
