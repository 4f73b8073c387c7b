/*
 * Stores, returns and clears a single saved UserNM of the API.
 */
package ch.mitaza.android.domain.user;

import ch.mitaza.android.networking.models.account.UserNM;

public interface UserDataStore {
    void clear();

    UserNM getUser();

    void saveUser(UserNM user);
}
