/*
 * Decorates an AuthenticationApi by forwarding every call unchanged to the wrapped instance and
 * attaching a doOnError hook that hands any error to checkSSLPeerUnverifiedException. The hook
 * only observes, so the error still reaches the subscriber. Each returned stream keeps the
 * delegate's type and laziness, so nothing runs until it is subscribed. Four calls use the
 * one-argument form of the check, and the other nine pass false as a second argument.
 */
package ch.mitaza.android.networking.api

import ch.mitaza.android.networking.models.AuthenticationNM
import ch.mitaza.android.networking.models.GenericResponseNM
import ch.mitaza.android.networking.models.LoginWithAppleBody
import ch.mitaza.android.networking.models.LoginWithEmailBody
import ch.mitaza.android.networking.models.LoginWithFacebookBody
import ch.mitaza.android.networking.models.LoginWithGoogleBody
import ch.mitaza.android.networking.models.PsHashNM
import ch.mitaza.android.networking.models.RegisterWithEmailBody
import ch.mitaza.android.networking.models.VerifyCaptchaNM
import ch.mitaza.android.networking.models.account.ForgotPasswordRequestNM
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * [AuthenticationApi] wrapper class that checks the errors of every call for SSL peer verification failures.
 *
 * @param authenticationApi instance whose errors need to be checked
 */
class AuthenticationApiWrapper(
    private val authenticationApi: AuthenticationApi
) : AuthenticationApi {

    /**
     * The hook runs once for each failing subscription, so a downstream retry re-runs the check on
     * every failure.
     */
    override fun getPsHash(): Single<PsHashNM> =
        authenticationApi.getPsHash().doOnError { checkSSLPeerUnverifiedException(it) }

    /**
     * Passes false as the second argument, as the other email and social login and register calls
     * and recoverPassword do, so a new call should use the form its peers use.
     */
    override fun login(loginWithEmail: LoginWithEmailBody): Observable<AuthenticationNM> =
        authenticationApi.login(loginWithEmail)
            .doOnError { checkSSLPeerUnverifiedException(it, false) }

    override fun loginWithApple(loginWithAppleBody: LoginWithAppleBody): Observable<AuthenticationNM> =
        authenticationApi.loginWithApple(loginWithAppleBody)
            .doOnError { checkSSLPeerUnverifiedException(it, false) }

    override fun loginWithFacebook(loginWithFacebookBody: LoginWithFacebookBody): Observable<AuthenticationNM> =
        authenticationApi.loginWithFacebook(loginWithFacebookBody)
            .doOnError { checkSSLPeerUnverifiedException(it, false) }

    override fun loginWithGoogle(loginWithGoogleBody: LoginWithGoogleBody): Observable<AuthenticationNM> =
        authenticationApi.loginWithGoogle(loginWithGoogleBody)
            .doOnError { checkSSLPeerUnverifiedException(it, false) }

    /**
     * params is forwarded unchanged, null included, and the wrapper does no check on it.
     */
    override fun loginWithHash(params: Map<String, String>?): Single<AuthenticationNM> =
        authenticationApi.loginWithHash(params).doOnError { checkSSLPeerUnverifiedException(it) }

    /**
     * A Completable emits no value, so only the error path is touched and completion passes
     * straight through.
     */
    override fun logout(): Completable =
        authenticationApi.logout().doOnError { checkSSLPeerUnverifiedException(it) }

    /**
     * nm may be null and is forwarded as is, and successful GenericResponseNM values pass through
     * untouched.
     */
    override fun recoverPassword(nm: ForgotPasswordRequestNM?): Observable<GenericResponseNM> =
        authenticationApi.recoverPassword(nm)
            .doOnError { checkSSLPeerUnverifiedException(it, false) }

    override fun register(registerWithEmail: RegisterWithEmailBody): Observable<AuthenticationNM> =
        authenticationApi.register(registerWithEmail)
            .doOnError { checkSSLPeerUnverifiedException(it, false) }

    override fun registerWithApple(loginWithAppleBody: LoginWithAppleBody): Observable<AuthenticationNM> =
        authenticationApi.registerWithApple(loginWithAppleBody)
            .doOnError { checkSSLPeerUnverifiedException(it, false) }

    override fun registerWithFacebook(loginWithFacebookBody: LoginWithFacebookBody): Observable<AuthenticationNM> =
        authenticationApi.registerWithFacebook(loginWithFacebookBody)
            .doOnError { checkSSLPeerUnverifiedException(it, false) }

    override fun registerWithGoogle(loginWithGoogleBody: LoginWithGoogleBody): Observable<AuthenticationNM> =
        authenticationApi.registerWithGoogle(loginWithGoogleBody)
            .doOnError { checkSSLPeerUnverifiedException(it, false) }

    /**
     * Unlike the other Observable calls, this one uses the one-argument form of the check, as
     * getPsHash, loginWithHash and logout do.
     */
    override fun verifyCaptcha(params: Map<String, String>?): Observable<VerifyCaptchaNM> =
        authenticationApi.verifyCaptcha(params).doOnError { checkSSLPeerUnverifiedException(it) }

}
