/*
 * Registration screen model that adds a password policy, a city list and a newsletter flag to the
 * shared auth flow. On creation it loads reference data off the main thread, hands the password
 * policy to PasswordStrengthChecker and turns the city data into SubscriptionCity entries for the
 * picker. Email and password edits recompute isRegisterEnabled from silent validity checks, and
 * password validity comes from the checker. The email form goes through a captcha first:
 * onRegisterClick registers only after showCaptcha returns a token. Social routes forward straight
 * to the LoginInteractor register calls.
 */
package ch.mitaza.android.presentation.loginregister.register

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData

import ch.mitaza.android.R
import ch.mitaza.android.domain.LoginInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.models.getCities
import ch.mitaza.android.networking.models.data.SubnavNM
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.customviews.password.PasswordStrengthChecker
import ch.mitaza.android.presentation.customviews.password.PolicyRulesAdapterData
import ch.mitaza.android.presentation.customviews.password.StrengthLevel
import ch.mitaza.android.presentation.loginregister.common.view.Gender
import ch.mitaza.android.presentation.loginregister.common.viewmodel.AuthViewModel
import ch.mitaza.android.presentation.loginregister.common.viewmodel.showCaptcha
import ch.mitaza.android.ui.UiText

import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.gson.JsonObject
import com.newrelic.agent.android.NewRelic

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class RegisterViewModel(
    loginInteractor: LoginInteractor,
    referenceDataInteractor: ReferenceDataInteractor,
    googleSignInClient: GoogleSignInClient,
    private val userInteractor: UserInteractor,
) : AuthViewModel(
    loginInteractor = loginInteractor,
    referenceDataInteractor = referenceDataInteractor,
    googleSignInClient = googleSignInClient,
) {

    init {
        loadCitiesAndPasswordPolicy()
    }

    private val passwordStrengthChecker: PasswordStrengthChecker = PasswordStrengthChecker()
    /**
     * Rule labels and strength level are exposed straight from the checker's LiveData rather than
     * copied.
     */
    val policyRules: LiveData<List<PolicyRulesAdapterData>?> = passwordStrengthChecker.updatedLabelList
    val strengthLevel: LiveData<StrengthLevel?> = passwordStrengthChecker.updatedStrengthLevel
    val isRegisterEnabled = mutableStateOf(false)
    val cities = mutableStateOf<List<SubscriptionCity>?>(emptyList())
    /**
     * Index into cities; 0 is the prompt entry whenever the reference data marks a default city.
     */
    val selectedCityIndex = mutableStateOf(0)
    val selectedGender = mutableStateOf(Gender.NONE)
    val subscribeToNewsletter = mutableStateOf(false)

    private fun loadCitiesAndPasswordPolicy() {
        disposable.add(referenceDataInteractor.getReferenceData().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ referenceData ->
                val passwordPolicy = referenceData.passwordPolicyNM
                if (passwordPolicy != null) {
                    // The current password, or an empty string, is passed so that text typed
                    // before the data arrived is checked against the new rules.
                    passwordStrengthChecker.setRules(
                        policyRulesList = passwordPolicy.policyRules,
                        strengthDefinitionsList = passwordPolicy.strengthDefinitions,
                        password = password.value ?: ""
                    )
                }
                // A null city list from the reference data sets cities to null, not empty; on
                // error, cities keeps its initial empty list and only a log is written.
                val cities = parseSubscriptionCities(referenceData.getCities())
                Timber.d("Register city spinner: %s", cities)
                NewRelic.setAttribute("Register city spinner", cities.toString())
                this.cities.value = cities
            }, { throwable ->
                Timber.e(throwable)
            })
        )
    }

    /**
     * Builds an optional prompt entry followed by the selectable cities. For example, [A default,
     * B excluded, C] gives [(A id, favorite-city prompt), (A id, A name), (C id, C name)]. A null
     * input returns null.
     */
    private fun parseSubscriptionCities(cities: List<SubnavNM>?): List<SubscriptionCity>? {
        if (cities == null) return null
        val list = ArrayList<SubscriptionCity>(cities.size)
        for (city in cities) {
            if (city.isDefault) {
                list.add(
                    SubscriptionCity(
                        city.id,
                        UiText.StringResource(R.string.register_select_favorite_city)
                    )
                )
                // Only the first default city yields a prompt entry, and that entry reuses the
                // city's id.
                break
            }
        }
        for (city in cities) {
            // Excluded and unnamed cities are skipped; the default city is listed again here
            // unless it is excluded.
            if (city.isExcludeFromSubscription || city.name == null) continue
            list.add(SubscriptionCity(city.id, UiText.DynamicString(city.name!!)))
        }
        return list
    }

    private fun updateRegisterButtonState() {
        // Both checks run with error display off, so typing only toggles the button.
        isRegisterEnabled.value = isEmailValid(showErrors = false) && isPasswordValid(showError = false)
    }

    override fun isPasswordValid(showError: Boolean): Boolean {
        var isPasswordValid = true
        // A null result, as before the policy has loaded, counts as invalid.
        if (passwordStrengthChecker.matchesAllRequiredRules.value != true) {
            isPasswordValid = false
            if (showError) {
                passwordError.value =
                    UiText.StringResource(R.string.invalid_password_label)
            }
        }
        return isPasswordValid
    }

    override fun authWithEmailPassword(email: String, password: String, requestParam: JsonObject?) {
        // The form has no name fields: the name slots stay empty (gender and city have no slot).
        loginInteractor.register(email, password, null, null, subscribeToNewsletter.value, requestParam)
    }

    override fun authWithGoogle(
        account: GoogleSignInAccount,
        requestParam: JsonObject?,
    ) {
        loginInteractor.registerWithGoogle(account.idToken, null, requestParam)
    }

    override fun authWithFacebook(accessToken: AccessToken, requestParam: JsonObject?) {
        loginInteractor.registerWithFacebook(accessToken, requestParam)
    }

    override fun authWithApple(token: String, requestParam: JsonObject?) {
        loginInteractor.registerWithApple(token, requestParam)
    }

    fun onCitySelected(index: Int) {
        selectedCityIndex.value = index
    }

    override fun onCleared() {
        // Disposes the reference data subscription so its callbacks no longer touch state after
        // the model is cleared.
        disposable.clear()
        super.onCleared()
    }

    override fun onEmailChanged(email: String) {
        super.onEmailChanged(email)
        updateRegisterButtonState()
    }

    fun onGenderSelected(gender: Gender) {
        selectedGender.value = gender
    }

    override fun onPasswordChanged(password: String) {
        super.onPasswordChanged(password)
        // The checker is fed before the button state is recomputed, since isPasswordValid reads
        // its result.
        passwordStrengthChecker.onTextChanged(password, 0, 0, 0)
        updateRegisterButtonState()
    }

    fun onRegisterClick(activity: MitaZaActivity) {
        val email = email.value
        val password = password.value
        if (isEmailValid() && isPasswordValid() && email != null && password != null) {
            clearSocials()
            loginInteractor.clearSocialLogins()
            // Registration waits for a captcha token. The error callback does nothing because
            // handleCaptchaFailure already logs and may show a toast.
            showCaptcha(activity, { captcha ->
                showLoadingDialog.value = true
                userInteractor.setTempEmail(email)
                // Calls register directly rather than through authWithEmailPassword, passing the
                // captcha token as the third argument.
                loginInteractor.register(
                    email,
                    password,
                    captcha,
                    null,
                    null,
                    subscribeToNewsletter.value,
                )
            }, {})
        }
    }

    fun onSubscribeToNewsletter(subscribe: Boolean) {
        subscribeToNewsletter.value =  subscribe
    }
}
