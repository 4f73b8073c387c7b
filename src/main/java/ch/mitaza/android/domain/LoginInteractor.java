/*
 * Runs the app's email, social and hash sign-in, registration, password recovery and logout flows
 * against AuthenticationApi, and reports each outcome as an Event on one shared PublishSubject.
 * Most public entry points start an RxJava chain on the io scheduler and return at once; listeners
 * read results through getLoginRegisterEvents or the subject that loginWithHash returns. A
 * successful authentication goes through onLoginSuccess, which stores the token and user. The cart
 * is then refreshed, and analytics records the login or sign-up. Failures go to per-flow error
 * handlers, which share handleHttpException to turn server errors into event codes, while
 * logoutUser and clearSocialLogins clear the local session state.
 */
package ch.mitaza.android.domain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ch.mitaza.android.analytics.OneSignalHelper;
import ch.mitaza.android.analyticsTracker.AnalyticsConstants;
import ch.mitaza.android.analyticsTracker.AnalyticsTracker;
import ch.mitaza.android.domain.address.CheckoutAddressInteractor;
import ch.mitaza.android.domain.cart.CartInteractor;
import ch.mitaza.android.domain.channel.Channel;
import ch.mitaza.android.domain.channel.ChannelInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.token.TokenInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.logging.NewRelicEventDispatcher;
import ch.mitaza.android.networking.api.AuthenticationApi;
import ch.mitaza.android.networking.models.AuthenticationNM;
import ch.mitaza.android.networking.models.DetailedErrorNM;
import ch.mitaza.android.networking.models.DetailedErrorNMKt;
import ch.mitaza.android.networking.models.ErrorNM;
import ch.mitaza.android.networking.models.GenericResponseNM;
import ch.mitaza.android.networking.models.LoginWithAppleBody;
import ch.mitaza.android.networking.models.LoginWithEmailBody;
import ch.mitaza.android.networking.models.LoginWithFacebookBody;
import ch.mitaza.android.networking.models.LoginWithGoogleBody;
import ch.mitaza.android.networking.models.RegisterWithEmailBody;
import ch.mitaza.android.networking.models.account.ForgotPasswordRequestNM;
import ch.mitaza.android.networking.models.account.UserNM;
import ch.mitaza.android.presentation.loginregister.data.Event;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import timber.log.Timber;

public class LoginInteractor {

    private AuthenticationApi authenticationApi;
    private Context context;
    private TokenInteractor tokenInteractor;
    private AnalyticsTracker analyticsTracker;
    private UserInteractor userInteractor;
    private ChannelInteractor channelInteractor;
    private CartInteractor cartInteractor;
    private GoogleSignInClient googleSignInClient;
    private CheckoutAddressInteractor checkoutAddressInteractor;
    private LanguageInteractor languageInteractor;

    /**
     * Address from the latest email login, captcha recovery or captcha registration; it is
     * attached to the error and recovery events.
     */
    private String email;
    /**
     * Shared output of every flow; as a PublishSubject it delivers only events emitted after a
     * listener subscribes and replays nothing.
     */
    private Subject<Event> subject;

    public LoginInteractor(AuthenticationApi authenticationApi, Context context,
                           TokenInteractor tokenInteractor, ChannelInteractor channelInteractor,
                           AnalyticsTracker analyticsTracker, CartInteractor cartInteractor,
                           UserInteractor userInteractor, GoogleSignInClient googleSignInClient,
                           CheckoutAddressInteractor checkoutAddressInteractor, LanguageInteractor languageInteractor) {
        this.authenticationApi = authenticationApi;
        this.context = context;
        this.tokenInteractor = tokenInteractor;
        this.channelInteractor = channelInteractor;
        this.cartInteractor = cartInteractor;
        this.userInteractor = userInteractor;
        this.analyticsTracker = analyticsTracker;
        this.googleSignInClient = googleSignInClient;
        this.checkoutAddressInteractor = checkoutAddressInteractor;
        this.languageInteractor = languageInteractor;

        // Created once per instance, so every flow, including loginWithHash, reports to the same
        // stream.
        subject = PublishSubject.create();
    }

    /**
     Logout from all social login services
     */
    public void clearSocialLogins() {

        // Signs out of the Facebook and Google SDK sessions; the Task returned by the Google
        // sign-out is not awaited, so it may still be running when this method returns.
        LoginManager.getInstance().logOut();
        googleSignInClient.signOut();
    }

    /**
     * Stores the email for error events and then posts the credentials; on success onLoginSuccess
     * runs with login type 0, the cart is refreshed, and only after that is the email sign-in
     * tracked.
     */
    public void login(String email, String password, JsonObject deviceDetails) {
        this.email = email;
        LoginWithEmailBody body = new LoginWithEmailBody(email, password, deviceDetails);
        // onLoginSuccess runs in doOnNext, so the success event goes out before the cart refresh;
        // a refresh failure still reaches onLoginError after the session was stored, where HTTP
        // errors map through code 1 and others become event 2.
        authenticationApi.login(body)
                .subscribeOn(Schedulers.io())
                .doOnNext(nm-> onLoginSuccess(nm, 0, true))
                .flatMap(this::refreshCart)
                .subscribe(nm -> analyticsTracker.trackLogin(nm.getUser().getId(),
                        AnalyticsConstants.SigninMethod.EMAIL,
                        AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage())), this::onLoginError);
    }

    /**
     * Apple sign-in, finished by authWithApple with login type 4.
     */
    public void loginWithApple(String appleToken, JsonObject deviceDetails) {
        authWithApple(appleToken, deviceDetails, true);
    }

    /**
     * Passes the login endpoint as the function that authWithFacebook calls once the Graph email
     * lookup succeeds.
     */
    public void loginWithFacebook(AccessToken fbAccessToken, JsonObject deviceDetails) {
        authWithFacebook(fbAccessToken, deviceDetails, true, authenticationApi::loginWithFacebook);
    }

    /**
     * Google sign-in, finished by authWithGoogle with login type 2.
     */
    public void loginWithGoogle(String idToken, String accessToken, JsonObject deviceDetails) {
        authWithGoogle(idToken, accessToken, deviceDetails, true);
    }

    /**
     * Sends the hash under the given key, or under "hash" when key is null, and returns the shared
     * subject for the caller to observe; the request is already running when the subject is
     * returned.
     */
    public Observable<Event> loginWithHash(String key, String hashValue) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key != null ? key : "hash", hashValue);

        authenticationApi.loginWithHash(map)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(nm -> {
                    // Clears the stored user before onLoginSuccess stores the one from the
                    // response, with login type 3.
                    userInteractor.clearUser();
                    onLoginSuccess(nm, 3, true);
                })
                .flatMap(this::refreshCartSingle)
                .subscribe(nm -> analyticsTracker.trackLogin(nm.getUser().getId(),
                        AnalyticsConstants.SigninMethod.NEWSLETTER,
                        AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage())
                ), throwable-> {
                    // Every failure becomes event 1 via toEvent; when that event asks for it, the
                    // local session is cleared and a server logout is sent without waiting, with
                    // its errors only logged.
                    Event event = toEvent(throwable);
                    if (event.shouldLogoutUser()) {
                        logoutUser();
                        authenticationApi.logout()
                                .subscribeOn(Schedulers.io())
                                .subscribe(()-> {}, Timber::e);
                    }
                    subject.onNext(event);
                });
        return subject;
    }

    /**
     * Returns a lazy Completable, so nothing runs until the caller subscribes. doOnTerminate
     * clears local state whether the server logout completes or fails, but the cart refresh after
     * andThen runs only when it completes.
     */
    public Completable logout() {
        return authenticationApi.logout()
                .doOnTerminate(this::logoutUser)
                .andThen(cartInteractor.refreshCart());
    }

    /**
     * Verifies the captcha first. An invalid one throws with the server message, which skips the
     * recovery request and reaches the non-HTTP branch of onRecoverPasswordError as event 5;
     * success emits event 3 with the server message.
     */
    public void recoverPassword(String email, String captcha) {
        this.email = email;
        HashMap<String, String> map = new HashMap<>();
        map.put("captcha", captcha);

        authenticationApi.verifyCaptcha(map)
                .flatMap(nm -> {
                    if (!nm.isValidCaptcha()) {
                        throw new Exception(nm.getMessage());
                    }

                    return authenticationApi.recoverPassword(new ForgotPasswordRequestNM(email, null));
                })
                .subscribeOn(Schedulers.io())
                .subscribe(this::onRecoverPasswordSuccess, this::onRecoverPasswordError);
    }

    /**
     * Registration with a captcha check: an invalid captcha ends in onRegisterError as event 7
     * without calling register. On success onLoginSuccess runs with isLogin false, so analytics
     * gets onUserSignup, and then trackSignUp after the cart refresh.
     */
    public void register(String email, String password, String captcha, String firstName, String lastName, Boolean subscribed) {
        this.email = email;

        HashMap<String, String> map = new HashMap<>();
        map.put("captcha", captcha);
        // Device details are sent as null in this captcha flow.
        RegisterWithEmailBody registerBody = new RegisterWithEmailBody(email, password, firstName, lastName, subscribed, null);

        authenticationApi.verifyCaptcha(map)
                .flatMap(nm -> {
                    if (!nm.isValidCaptcha()) {
                        throw new Exception(nm.getMessage());
                    }

                    return authenticationApi.register(registerBody);
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(nm -> onLoginSuccess(nm, 0, false))
                .flatMap(this::refreshCart)
                .subscribe(nm -> analyticsTracker.trackSignUp(nm.getUser().getId(),
                        AnalyticsConstants.SignupMethod.EMAIL,
                        AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage())), this::onRegisterError);
    }

    /**
     * Apple registration; same chain as the Apple login, but it calls the register endpoint and
     * tracks a sign-up.
     */
    public void registerWithApple(String idToken, JsonObject deviceDetails) {
        authWithApple(idToken, deviceDetails, false);
    }

    /**
     * Passes the register endpoint into the Facebook flow in place of the login one.
     */
    public void registerWithFacebook(AccessToken fbAccessToken, JsonObject deviceDetails) {
        authWithFacebook(fbAccessToken, deviceDetails, false, authenticationApi::registerWithFacebook);
    }

    public void registerWithGoogle(String idToken, String accessToken, JsonObject deviceDetails) {
        authWithGoogle(idToken, accessToken, deviceDetails, false);
    }

    /**
     * Recovery without a captcha; it sends device details and reports through the same success and
     * error handlers as the captcha variant.
     */
    public void recoverPassword(String email, JsonObject deviceDetails) {

        ForgotPasswordRequestNM forgotPasswordRequestNM = new ForgotPasswordRequestNM(email, deviceDetails);
        authenticationApi.recoverPassword(forgotPasswordRequestNM)
                .subscribeOn(Schedulers.io())
                .subscribe(this::onRecoverPasswordSuccess, this::onRecoverPasswordError);
    }

    /**
     * Registration without a captcha check; otherwise the same chain as the captcha variant, with
     * login type 0 and sign-up tracking.
     */
    public void register(String email, String password, String firstName, String lastName, Boolean subscribed, JsonObject deviceDetails) {
        RegisterWithEmailBody registerBody = new RegisterWithEmailBody(email, password, firstName, lastName, subscribed, deviceDetails);

        authenticationApi.register(registerBody)
                .subscribeOn(Schedulers.io())
                .doOnNext(nm -> onLoginSuccess(nm, 0, false))
                .flatMap(this::refreshCart)
                .subscribe(nm -> analyticsTracker.trackSignUp(nm.getUser().getId(),
                        AnalyticsConstants.SignupMethod.EMAIL,
                        AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage())), this::onRegisterError);
    }

    /**
     * Returns the shared subject itself, so every listener sees events from all flows.
     */
    public Observable<Event> getLoginRegisterEvents() {
        return subject;
    }

    /**
     * Reads the email from the Apple token's payload for setTempEmail and stores the token. It
     * then calls the login or register endpoint and finishes like the other social flows, with
     * login type 4.
     */
    private void authWithApple(String appleToken, JsonObject deviceDetails, boolean isLoginFlow) {
        LoginWithAppleBody loginWithAppleBody = new LoginWithAppleBody(appleToken, true, deviceDetails);

        // The token payload (second JWT segment) carries the user's email
        String s = appleToken.split("\\.")[1];
        // Base64 flag 0 is DEFAULT; a JSON parse failure or a missing email field only prints the
        // trace, so authentication goes on without a temp email.
        String jsonString = new String(Base64.decode(s, 0));
        Timber.d(jsonString);

        try {
            JSONObject json = new JSONObject(jsonString);
            String email = json.getString("email");
            userInteractor.setTempEmail(email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        userInteractor.setAppleToken(appleToken);

        // isLoginFlow picks the endpoint here and later decides whether trackIsLogin records a
        // sign-in or a sign-up.
        Observable<AuthenticationNM> apiCall = isLoginFlow ? authenticationApi.loginWithApple(loginWithAppleBody)
                : authenticationApi.registerWithApple(loginWithAppleBody);

        apiCall.subscribeOn(Schedulers.io())
                .doOnNext(nm -> onLoginSuccess(nm, 4, isLoginFlow))
                .flatMap(this::refreshCart)
                .subscribe(nm -> trackIsLogin(nm.getUser().getId(),
                        AnalyticsConstants.SigninMethod.APPLE, AnalyticsConstants.SignupMethod.APPLE, isLoginFlow), this::onSocialLoginError);
    }

    /**
     * Same shape as the Apple flow with login type 2, but no token is decoded.
     */
    private void authWithGoogle(String idToken, String accessToken, JsonObject deviceDetails, boolean isLoginFlow) {
        LoginWithGoogleBody loginWithGoogleBody = new LoginWithGoogleBody(idToken, accessToken, true, deviceDetails);

        userInteractor.setTempEmail(accessToken);
        Observable<AuthenticationNM> apiCall = isLoginFlow ? authenticationApi.loginWithGoogle(loginWithGoogleBody)
                : authenticationApi.registerWithGoogle(loginWithGoogleBody);

        apiCall.subscribeOn(Schedulers.io())
                .doOnNext(nm -> onLoginSuccess(nm, 2, isLoginFlow))
                .flatMap(this::refreshCart)
                .subscribe(nm -> trackIsLogin(nm.getUser().getId(),
                        AnalyticsConstants.SigninMethod.GOOGLE, AnalyticsConstants.SignupMethod.GOOGLE, isLoginFlow), this::onSocialLoginError);
    }

    /**
     * Looks up the user's email through the Facebook Graph me request, then sends it with the
     * access token to the endpoint passed in as apiCall (login or register), finishing with login
     * type 1.
     */
    private void authWithFacebook(AccessToken fbAccessToken, JsonObject deviceDetails, Boolean isLoginFlow, Function1<LoginWithFacebookBody, Observable<AuthenticationNM>> apiCall) {

        Single.create(emitter -> {

            // A Graph error or a response without an email field ends the Single with an error,
            // which reaches the non-HTTP branch of onSocialLoginError as event 11.
            GraphRequest request = GraphRequest.newMeRequest(
                    fbAccessToken,
                    (object, response) -> {
                        if (response.getError() != null) {
                            emitter.onError(response.getError().getException());
                        } else {
                            try {
                                emitter.onSuccess(response.getJSONObject().get("email").toString());
                            } catch (JSONException e) {
                                Timber.e(e);
                                emitter.onError(e);
                            }
                        }
                    });

            // Requests only the email field, the one value the callback reads.
            Bundle parameters = new Bundle();
            parameters.putString("fields", "email");
            request.setParameters(parameters);
            request.executeAsync();
        })
                .flatMapObservable((email) -> {
                    // The emitted value has no declared type because Single.create is not
                    // parameterised, hence the casts to String.
                    LoginWithFacebookBody postBody = new LoginWithFacebookBody(fbAccessToken.getToken(), (String) email, true, deviceDetails);

                    userInteractor.setTempEmail((String) email);

                    return apiCall.invoke(postBody).subscribeOn(Schedulers.io());
                })
                        .subscribeOn(Schedulers.io())
                        .doOnNext(nm -> onLoginSuccess(nm, 1, isLoginFlow))
                        .flatMap(this::refreshCart)
                        .subscribe(nm -> trackIsLogin(nm.getUser().getId(),
                                AnalyticsConstants.SigninMethod.FACEBOOK,
                                AnalyticsConstants.SignupMethod.FACEBOOK, isLoginFlow), this::onSocialLoginError);
    }

    /**
     * Turns an HTTP failure into one event. A 503 yields event 12 with the maintenance message,
     * whatever the flow. Otherwise the default is the caller's errorCode with no message, and a
     * parsed detailed error picks the code from its error code, as below.
     */
    private void handleHttpException(HttpException httpException, int errorCode, String errorTag) {
        // 503 signals maintenance
        if (httpException.code() == 503) {
            ErrorNM maintenanceError = ErrorNM.fromHttpException(httpException);
            String errorMessage = maintenanceError.getMessage();
            subject.onNext(Event.createEvent(12, email, errorMessage));
            NewRelicEventDispatcher.INSTANCE.sendApiErrorEvent(httpException, errorMessage);
            return;
        }

        // toDetailedError may return null; then the default event stands and the logged message
        // stays null.
        DetailedErrorNM error = DetailedErrorNMKt.toDetailedError(httpException);
        String errorMessage = null;
        Event event = Event.createEvent(errorCode, email, null);

        if (error != null) {
            errorMessage = error.getMessage();
            // A null error code becomes an empty string so that equalsIgnoreCase can be called on
            // it below.
            String errorCodeString = error.errorCode() != null ? error.errorCode() : "";
            if (errorCodeString.equalsIgnoreCase(DetailedErrorNM.ATO_CHALLENGE)) {
                event = Event.createEvent(15, email, errorMessage, error.getContext());
            } else if (errorCodeString.equalsIgnoreCase(DetailedErrorNM.ATO_DENY) ||
                    errorCodeString.equalsIgnoreCase(DetailedErrorNM.ATO_DENY_UNTRUSTABLE)) {
                // Login (1) and social login (10) callers get 13, while recover password (4) and
                // register (6) get 14; for example, a register failure with a deny code passes
                // errorCode 6 and emits 14.
                if (errorCode == 1 || errorCode == 10) {
                    event = Event.createEvent(13, email, errorMessage, error.getContext());
                } else {
                    event = Event.createEvent(14, email, errorMessage, error.getContext());
                }
            } else if (errorCodeString.equalsIgnoreCase(DetailedErrorNM.ATO_WRONG_EXPIRED_OTP)) {
                event = Event.createEvent(16, email, errorMessage, error.getContext());
            } else {
                // Any other detailed code keeps the caller's errorCode but now carries the server
                // message.
                event = Event.createEvent(errorCode, email, errorMessage);
            }
        }

        subject.onNext(event);
        // Errors other than maintenance are logged at INFO level with the caller's tag.
        NewRelicEventDispatcher.INSTANCE.sendApiErrorEvent(httpException, errorMessage, NewRelicEventDispatcher.LOG_LEVEL.INFO, errorTag);
    }

    /**
     * Stores the token, stamps the user with the login type and saves it; the response must carry
     * a user, because setLoginType is called on it directly.
     */
    private void initConfig(AuthenticationNM nm, int loginType) {

        UserNM user = nm.getUser();
        tokenInteractor.setToken(nm.getToken());
        user.setLoginType(loginType);
        userInteractor.updateUser(user);
    }

    /**
     * isLogin picks which analytics call is made; both carry the app language mapped to its
     * analytics enum.
     */
    private void trackIsLogin(String userId, AnalyticsConstants.SigninMethod signinMethod, AnalyticsConstants.SignupMethod signupMethod, Boolean isLogin) {
        if (isLogin) {
            analyticsTracker.trackLogin(userId, signinMethod, AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage()));
        } else {
            analyticsTracker.trackSignUp(userId, signupMethod, AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage()));
        }
    }

    /**
     * Clears local session state only and sends nothing to the server, so paths that need a server
     * logout call the API themselves, as logout and the hash-login error path do.
     */
    private void logoutUser() {
        userInteractor.clearUser();
        clearSocialLogins();
        OneSignalHelper.INSTANCE.onUserLogout();
        tokenInteractor.reset();
        cartInteractor.resetCart();
        checkoutAddressInteractor.resetDeliveryNotes();
    }

    /**
     * Event 2 covers non-HTTP login failures, including an exception thrown in onLoginSuccess or a
     * failed cart refresh.
     */
    private void onLoginError(Throwable throwable) {
        Timber.e(throwable);
        if (throwable instanceof HttpException) {
            handleHttpException((HttpException) throwable, 1, "Login Error");
        } else {
            subject.onNext(Event.createEvent(2, email, null));
            NewRelicEventDispatcher.INSTANCE.sendApiErrorEvent(throwable, null);
        }
    }

    /**
     * Runs inside doOnNext on the io thread, before the cart refresh. A response without a user
     * throws in initConfig and ends the chain in the flow's error handler. With a user, it records
     * the login or sign-up, updates OneSignal and sets the user's city on the first CITY channel.
     */
    private void onLoginSuccess(AuthenticationNM nm, int loginType, Boolean isLogin) {

        initConfig(nm, loginType);

        String user = null;
        UserNM userObj = nm.getUser();
        OneSignalHelper.INSTANCE.setUserTriggers(nm.getUser());
        if (userObj != null) {
            if (isLogin) {
                analyticsTracker.onUserLogin(userObj.getId());
            } else {
                analyticsTracker.onUserSignup(userObj.getId());
            }
            OneSignalHelper.INSTANCE.sendUserId(userObj.getId());
            OneSignalHelper.INSTANCE.sendCityId(userObj.getCity());

            if (nm.getUser().getCity() != null) {
                // blockingFirst holds the current io thread until the channel list emits its first
                // value; the loop updates only the first CITY channel.
                List<Channel> channels = channelInteractor.getChannels().blockingFirst();
                for (Channel channel : channels) {
                    if (channel.getType() == Channel.Type.CITY) {
                        channelInteractor.setSelectedSubChannel(channel.getId(), userObj.getCity());
                        break;
                    }
                }
            }
            // The success event carries the email from the server response, not the address kept
            // in the email field.
            user = nm.getUser().getEmail();
        }

        // Email logins report event 0, every other login type event 8
        int type = loginType != 0 ? 8 : 0;
        subject.onNext(Event.createEvent(type, user, null));
        // A local broadcast lets receivers in the same process react to the new login state.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("login_state_changed_event"));
    }

    private void onRecoverPasswordError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            handleHttpException((HttpException) throwable, 4, "Recover Password Error");
        } else {
            subject.onNext(Event.createEvent(5, email, null));
            NewRelicEventDispatcher.INSTANCE.sendApiErrorEvent(throwable, null);
        }
    }

    /**
     * Recovery success is reported as event 3 with the server's message.
     */
    private void onRecoverPasswordSuccess(GenericResponseNM genericResponseNM) {
        subject.onNext(Event.createEvent(3, email, genericResponseNM.getMessage()));
    }

    private void onRegisterError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            handleHttpException((HttpException) throwable, 6, "Register Error");
        } else {
            subject.onNext(Event.createEvent(7, email, null));
            NewRelicEventDispatcher.INSTANCE.sendApiErrorEvent(throwable, null);
        }
    }

    /**
     * Shared by the Apple, Google and Facebook flows: HTTP errors go through code 10, others
     * become event 11.
     */
    private void onSocialLoginError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            handleHttpException((HttpException) throwable, 10, "Social Login Error");
        } else {
            subject.onNext(Event.createEvent(11, email, null));
            NewRelicEventDispatcher.INSTANCE.sendApiErrorEvent(throwable, null);
        }
    }

    /**
     * Re-emits the auth response only after the cart refresh completes, so tracking waits for it;
     * a refresh error takes the place of the response.
     */
    private Observable<AuthenticationNM> refreshCart(AuthenticationNM nm) {
        return cartInteractor.refreshCart()
                .andThen(Observable.just(nm));
    }

    /**
     * firstOrError turns the one-item Observable back into a Single for loginWithHash.
     */
    private Single<AuthenticationNM> refreshCartSingle(AuthenticationNM authenticationNM) {
        return refreshCart(authenticationNM).firstOrError();
    }

    /**
     * Called only by loginWithHash: every failure maps to event 1, carrying the server message and
     * error code when the HTTP body parses, and neither otherwise.
     */
    private Event toEvent(Throwable throwable) {
        if (throwable instanceof HttpException) {
            DetailedErrorNM error = DetailedErrorNMKt.toDetailedError((HttpException) throwable);
            if (error != null) {
                return Event.createEvent(1, null, error.getMessage(), error.getError().getCode(), null);
            }
        }

        return Event.createEvent(1, null, null);
    }
}
