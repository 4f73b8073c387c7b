/*
 * Declares the account facade for the signed-in user: reading profile fields such as id, email,
 * city, gender, login type and free-shipping texts, checking login state, and sending profile,
 * email and city changes to the server as Completables. It also holds a temporary email and an
 * Apple token, and exposes the email as a stream.
 */
package ch.mitaza.android.domain.user;

import ch.mitaza.android.networking.models.account.UserNM;

import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.Observable;

public interface UserInteractor {

    void clearUser();

    String getAppleToken();

    String getFreeShippingDisclaimer();

    String getFreeShippingMessage();

    int getLoginType();

    String getMD5HashedUserEmail();

    String getStUrl();

    UserNM getUser();

    String getUserCity();

    String getUserEmail();

    Observable<String> getUserEmailObservable();

    String getUserGender();

    String getUserId();

    boolean isLoggedIn();

    void setAppleToken(String appleToken);

    Completable subscribeToCity(String city, JsonObject otp);

    void updateUser(UserNM user);

    Completable updateUserData(String gender, String firstName, String lastName, String language, String prefix);

    Completable updateUser();

    Completable updateUserEmail(String email, JsonObject otp);

    void setTempEmail(String email);

}
