/*
 * Login screen model that maps each sign-in route of AuthViewModel onto the matching
 * LoginInteractor login call. The social overrides only forward their token and request
 * parameters. onLoginClick handles the email form: it validates the fields, resets social state,
 * shows the loading dialog and stores the email in UserInteractor, and only then starts the email
 * login.
 */
package ch.mitaza.android.presentation.loginregister.login

import ch.mitaza.android.domain.LoginInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.presentation.loginregister.common.viewmodel.AuthViewModel

import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.gson.JsonObject

class LoginViewModel(
    loginInteractor: LoginInteractor,
    referenceDataInteractor: ReferenceDataInteractor,
    googleSignInClient: GoogleSignInClient,
    private val userInteractor: UserInteractor,
) : AuthViewModel(
    loginInteractor = loginInteractor,
    referenceDataInteractor = referenceDataInteractor,
    googleSignInClient = googleSignInClient,
) {
    override fun authWithEmailPassword(email: String, password: String, requestParam: JsonObject?) {
        loginInteractor.login(email, password, requestParam)
    }

    override fun authWithGoogle(
        account: GoogleSignInAccount,
        requestParam: JsonObject?,
    ) {
        // Only the ID token of the Google account is passed on; the second argument is always null
        // here.
        loginInteractor.loginWithGoogle(account.idToken, null, requestParam)
    }

    override fun authWithFacebook(accessToken: AccessToken, requestParam: JsonObject?) {
        loginInteractor.loginWithFacebook(accessToken, requestParam)
    }

    override fun authWithApple(token: String, requestParam: JsonObject?) {
        loginInteractor.loginWithApple(token, requestParam)
    }

    fun onLoginClick() {
        val email = email.value
        val password = password.value
        // Validation runs first; if any check fails, nothing is sent and the loading dialog stays
        // hidden.
        if (isEmailValid() && isPasswordValid() && email != null && password != null) {
            loginInteractor.clearSocialLogins()
            showLoadingDialog.value = true
            clearSocials()
            userInteractor.setTempEmail(email)
            authWithEmailPassword(email, password, null)
        }
    }
}
