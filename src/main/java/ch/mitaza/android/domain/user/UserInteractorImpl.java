/*
 * Caches the signed-in user in memory on top of UserDataStore, treating a null user as logged out.
 * Reads go through getUser, which loads the stored user only while the cache is empty. Each server
 * update (city, details, email, full refresh) copies the answer onto the cached user and saves it
 * back. Email changes are pushed to userEmailSubject, and a full refresh also recomputes a SHA-256
 * hex string of the email. The API and the token interactor are reached through dagger Lazy, so
 * they are built only on first use.
 */
package ch.mitaza.android.domain.user;

import ch.mitaza.android.analytics.OneSignalHelper;
import ch.mitaza.android.domain.token.TokenInteractor;
import ch.mitaza.android.networking.api.AccountApi;
import ch.mitaza.android.networking.models.account.ChangeEmailRequestNM;
import ch.mitaza.android.networking.models.account.UserNM;

import com.google.gson.JsonObject;

import dagger.Lazy;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import timber.log.Timber;

public class UserInteractorImpl implements UserInteractor {

    /**
     * Resolved with get() only when a server call is made, not at construction.
     */
    private final Lazy<AccountApi> lazyAccountApi;
    private final Lazy<TokenInteractor> lazyTokenInteractor;
    /**
     * Fallback returned by getUserEmail while there is no stored user email; it is held only in
     * memory.
     */
    private String tempEmail;
    /**
     * Kept only in memory and not reset by clearUser.
     */
    private String appleToken;
    /**
     * Null until getUser loads it from the store, and null again after clearUser; still null after
     * loading means no user is saved.
     */
    private UserNM cachedUser;
    private String sha256Email;
    /**
     * Stays null if SHA-256 is unavailable, in which case the email hash is set to null.
     */
    private MessageDigest sha256Digest;
    private UserDataStore userDataStore;

    /**
     * Replays the latest email to new subscribers; it starts as the empty string, which clearUser
     * also emits when the user is removed.
     */
    private BehaviorSubject<String> userEmailSubject = BehaviorSubject.createDefault("");

    public UserInteractorImpl(UserDataStore userDataStore, Lazy<AccountApi> lazyAccountApi, Lazy<TokenInteractor> lazyTokenInteractor) {
        this.userDataStore = userDataStore;
        this.lazyAccountApi = lazyAccountApi;
        this.lazyTokenInteractor = lazyTokenInteractor;

        // A missing algorithm is only logged, so construction does not fail here.
        try {
            sha256Digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            Timber.e(e);
        }

        // Seeds the subject from the stored user so subscribers see the saved email at once;
        // otherwise it keeps the empty default.
        UserNM user = getUser();
        if (user != null && user.getEmail() != null) {
            userEmailSubject.onNext(user.getEmail());
        }
    }

    /**
     * Turns each byte into two lowercase hex digits. The mask 0xff & widens the signed byte to
     * 0..255, so byte -1 becomes 255 and prints as ff. Single digits are zero-padded, so 10 gives
     * a and then 0a, keeping two characters per byte (64 for a SHA-256 digest).
     */
    private static String bytesToHex(byte[] hash) {
        StringBuilder hexString = new StringBuilder();
        for (byte aHash : hash) {
            String hex = Integer.toHexString(0xff & aHash);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * Copies only the city from the server answer onto the current user and persists it; a user
     * must be present, since the result of getUser is dereferenced.
     */
    private void updateUserCity(UserNM response) {
        UserNM user = getUser();
        user.setCity(response.getCity());
        cachedUser = user;
        userDataStore.saveUser(cachedUser);
    }

    /**
     * Same pattern for name, gender and city; all other fields of the stored user stay as they
     * were.
     */
    private void updateUserDetails(UserNM response) {
        UserNM user = getUser();
        user.setFirstname(response.getFirstname());
        user.setLastname(response.getLastname());
        user.setGender(response.getGender());
        user.setCity(response.getCity());
        cachedUser = user;
        userDataStore.saveUser(cachedUser);
    }

    @Override
    public void clearUser() {
        userDataStore.clear();
        cachedUser = null;
        tempEmail = null;
        sha256Email = null;
        userEmailSubject.onNext("");
    }

    @Override
    public String getFreeShippingDisclaimer() {
        return getUser() != null && getUser().hasFreeShipping() ? getUser().getFreeShippingDisclaimer() : null;
    }

    @Override
    public String getFreeShippingMessage() {
        return getUser() != null && getUser().hasFreeShipping() ? getUser().getFreeShippingMessage() : null;
    }

    @Override
    public int getLoginType() {
        // Falls back to 5 when nobody is logged in.
        return getUser() != null ? getUser().getLoginType() : 5;
    }

    @Override
    public String getMD5HashedUserEmail() {
        return getUser() != null ? getUser().getEmailHash() : null;
    }

    @Override
    public String getStUrl() {
        return getUser() != null ? getUser().getStIframe() : null;
    }

    @Override
    public UserNM getUser() {
        // Reads the store only while the cache is empty, so after a logout each call reads it
        // again until a user is saved.
        if (cachedUser == null) {
            cachedUser = userDataStore.getUser();
        }

        return cachedUser;
    }


    @Override
    public String getUserCity() {
        return getUser() != null ? getUser().getCity() : null;
    }

    @Override
    public String getUserEmail() {
        String email = getUser() != null ? getUser().getEmail() : null;
        // Uses the temporary email when there is no user or the user has no email.
        return email != null ? email : tempEmail;
    }

    @Override
    public String getUserGender() {
        return getUser() != null ? getUser().getGender() : null;
    }

    @Override
    public String getUserId() {
        return getUser() != null ? getUser().getId() : null;
    }

    @Override
    public boolean isLoggedIn() {
        return getUser() != null;
    }

    @Override
    public Completable subscribeToCity(String city, JsonObject jsonUserObj) {
        JsonObject jsonObject = new JsonObject();
        final UserNM user = getUser();

        jsonObject.addProperty("email", user.getEmail());
        jsonObject.addProperty("firstname", user.getFirstname());
        jsonObject.addProperty("lastname", user.getLastname());
        jsonObject.addProperty("prefix", "female".equalsIgnoreCase(user.getGender()) ? "Mrs" : "Mr");
        jsonObject.addProperty("my_deals_default_region", city);

        if (jsonUserObj != null) {
            jsonObject.add("otp", jsonUserObj);
        }

        return lazyAccountApi.get()
                .updateUser(jsonObject)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(this::updateUserCity)
                .ignoreElement();
    }

    @Override
    public void updateUser(UserNM user) {
        if (cachedUser != null) {
            user.setGender(cachedUser.getGender());
            user.setLoginType(cachedUser.getLoginType());
            user.setEmail(cachedUser.getEmail());
        }

        cachedUser = user;
        userEmailSubject.onNext(cachedUser.getEmail());

        // Hashes the UTF-8 bytes of the email; without a digest the hash is cleared so it cannot
        // hold an older value.
        if (sha256Digest != null) {
            byte[] digest = sha256Digest.digest(cachedUser.getEmail().getBytes(StandardCharsets.UTF_8));
            sha256Email = bytesToHex(digest);
        } else {
            sha256Email = null;
        }

        userDataStore.saveUser(cachedUser);
    }


    @Override
    public Completable updateUserData(String gender, String firstName, String lastName, String language, String prefix) {
        JsonObject jsonObject = new JsonObject();
        final UserNM user = getUser();

        jsonObject.addProperty("firstname", firstName);
        jsonObject.addProperty("lastname", lastName);
        jsonObject.addProperty("prefix", prefix);
        jsonObject.addProperty("my_deals_default_region", user.getCity());
        jsonObject.addProperty("language", language);

        return lazyAccountApi.get()
                .updateUser(jsonObject)
                .doOnSuccess(this::updateUserDetails)
                .ignoreElement();
    }

    @Override
    public Completable updateUserEmail(String email, JsonObject userObj) {
        ChangeEmailRequestNM changeEmailRequestNM = new ChangeEmailRequestNM(email, userObj);
        return lazyAccountApi.get()
                .changeEmailAddress(changeEmailRequestNM)
                .doOnSuccess(this::updateUserEmail)
                .ignoreElement();
    }

    /**
     * Besides saving the new email and notifying observers, this replaces the auth token with the
     * one in the answer.
     */
    private void updateUserEmail(UserNM response) {
        UserNM user = getUser();
        user.setEmail(response.getEmail());
        userEmailSubject.onNext(response.getEmail());
        lazyTokenInteractor.get().setToken(response.getToken());

        cachedUser = user;
        userDataStore.saveUser(cachedUser);
    }

    @Override
    public Completable updateUser() {
        if (isLoggedIn()) {
            return lazyAccountApi.get()
                    .getUser()
                    .doOnSuccess(OneSignalHelper.INSTANCE::setUserTriggers)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(this::updateUser)
                    .ignoreElement();
        }

        OneSignalHelper.INSTANCE.setUserTriggers(null);
        return Observable.empty().ignoreElements();
    }

    @Override
    public String getAppleToken() {
        return appleToken;
    }

    @Override
    public Observable<String> getUserEmailObservable() {
        return userEmailSubject;
    }

    @Override
    public void setAppleToken(String authToken) {
        this.appleToken = authToken;
    }

    @Override
    public void setTempEmail(String email) {
        tempEmail = email;
    }
}
