/*
 * Declares the Retrofit session endpoints. POST on v5/session registers, PUT on it logs in, DELETE
 * ends the session, and GET on its mglh subpath returns a PsHashNM. Email sign-in and the three
 * third-party sign-in variants share those paths and verbs and differ only in the body type that
 * is serialized. Password recovery and captcha verification sit beside them.
 */
package ch.mitaza.android.networking.api;

import ch.mitaza.android.networking.models.AuthenticationNM;
import ch.mitaza.android.networking.models.GenericResponseNM;
import ch.mitaza.android.networking.models.LoginWithAppleBody;
import ch.mitaza.android.networking.models.LoginWithEmailBody;
import ch.mitaza.android.networking.models.LoginWithFacebookBody;
import ch.mitaza.android.networking.models.LoginWithGoogleBody;
import ch.mitaza.android.networking.models.PsHashNM;
import ch.mitaza.android.networking.models.RegisterWithEmailBody;
import ch.mitaza.android.networking.models.VerifyCaptchaNM;
import ch.mitaza.android.networking.models.account.ForgotPasswordRequestNM;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface AuthenticationApi {

    /**
     * Registration uses POST on the same path that login uses with PUT.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v5/session")
    Observable<AuthenticationNM> register(@Body RegisterWithEmailBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("v5/session")
    Observable<AuthenticationNM> login(@Body LoginWithEmailBody body);

    /**
     * The body is a plain string map, so the caller picks the keys. Unlike the other logins, it
     * yields a Single rather than an Observable.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("v5/session")
    Single<AuthenticationNM> loginWithHash(@Body Map<String, String> body);

    /**
     * Sends no body and declares only Accept; the Completable reports just success or failure.
     */
    @DELETE("v5/session")
    @Headers({"Accept: application/json"})
    Completable logout();

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("v5/session")
    Observable<AuthenticationNM> loginWithFacebook(@Body LoginWithFacebookBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("v5/session")
    Observable<AuthenticationNM> loginWithGoogle(@Body LoginWithGoogleBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("v5/session")
    Observable<AuthenticationNM> loginWithApple(@Body LoginWithAppleBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v5/session")
    Observable<AuthenticationNM> registerWithFacebook(@Body LoginWithFacebookBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v5/session")
    Observable<AuthenticationNM> registerWithGoogle(@Body LoginWithGoogleBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v5/session")
    Observable<AuthenticationNM> registerWithApple(@Body LoginWithAppleBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v3/user/password")
    Observable<GenericResponseNM> recoverPassword(@Body ForgotPasswordRequestNM forgotPasswordRequest);

    /**
     * The captcha result is posted as a string map whose keys the caller supplies.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v1/captcha/android")
    Observable<VerifyCaptchaNM> verifyCaptcha(@Body Map<String, String> body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("v5/session/mglh")
    Single<PsHashNM> getPsHash();
}
