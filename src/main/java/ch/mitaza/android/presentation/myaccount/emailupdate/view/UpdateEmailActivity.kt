/*
 * Hosts the Compose email-update screen and turns the view model's PIN challenges into launches of
 * a PIN verification activity. The view model is created once in onCreate and shared by the
 * launcher callback, the challenge observer and the screen route. When verification returns a
 * result, its code and new OTP context go back to the view model as a retry. A screen view is
 * tracked from a lifecycle effect, and a deny response starts the logged-out task stack.
 */
package ch.mitaza.android.presentation.myaccount.emailupdate.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import ch.mitaza.android.MyApp
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.common.ATOResponse
import ch.mitaza.android.presentation.loginregister.common.view.LoginRegisterActivity
import ch.mitaza.android.presentation.loginregister.common.view.PinVerificationActivity
import ch.mitaza.android.presentation.myaccount.emailupdate.viewmodel.UpdateEmailViewModel
import ch.mitaza.android.presentation.myaccount.profile.viewmodel.MyProfileViewModelFactory
import ch.mitaza.android.util.RepeatOnLifecycleEffect
import timber.log.Timber

/**
 * Hosts the Compose "update email" screen and wires PIN verification and
 * forced logout into [UpdateEmailViewModel].
 *
 * - Builds the ViewModel via [MyProfileViewModelFactory].
 * - Sets up an [androidx.activity.compose.rememberLauncherForActivityResult]
 *   on [PinVerificationActivity] and a [androidx.activity.compose.setContent]
 *   route for [UpdateEmailRoute].
 */
class UpdateEmailActivity : MitaZaActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val myApp = application as MyApp
        // The language is read inside the lifecycle effect below rather than here, so the code
        // sent with each tracking call is the one current when that block runs.
        val interactor = myApp.applicationComponent.provideLanguageInteractor()
        val interactorFactory = MyProfileViewModelFactory(myApp.applicationComponent)
        // ViewModelProvider scoped to this activity hands back the same instance after
        // configuration changes, so state held by the view model outlives recreation.
        val updateEmailViewModel =
            ViewModelProvider(this, interactorFactory).get(UpdateEmailViewModel::class.java)

        setContent {
            // Compose remembers the launcher across recompositions; a null result is ignored, so
            // no retry is made.
            val pinCheckLauncher =
                rememberLauncherForActivityResult(
                    contract = PinVerificationActivity.PinVerificationActivityResultContract()
                ) { result ->
                    result?.let {
                        // The retry carries both the code the user entered and the OTP context
                        // returned by verification.
                        updateEmailViewModel.retryUpdateEmailAddress(
                            result.code,
                            result.newOtpContext
                        )
                    }
                }

            // Only the user id, login type and language are filled in; the remaining tracking
            // arguments are passed as null.
            RepeatOnLifecycleEffect {
                val langCode = interactor.appLanguage.language
                analyticsTracker.trackScreenView(
                    AnalyticsConstants.ScreenName.PROFILE_CHANGE_EMAIL,
                    userInteractor.userId,
                    null,
                    null,
                    null,
                    AnalyticsConstants.getLoginType(userInteractor.loginType),
                    null,
                    AnalyticsConstants.mapLanguageCodeToEnum(langCode)
                )
            }

            // Registered once per composition so recompositions do not add more observers.
            remember { updateEmailViewModel.pinChallenge.observe(this) {
                // The activity is the lifecycle owner, so the observer is tied to this activity;
                // any type other than the three handled is only logged.
                when (it.type) {
                    // PIN required, the user has to fill in the pin verification form
                    ATOResponse.Type.CHALLENGE -> {
                        // Launched with no message, unlike the wrong or expired case below.
                        pinCheckLauncher.launch(null)
                    }
                    // Wrong or expired OTP: ask for the PIN again, showing the message
                    ATOResponse.Type.WRONG_EXPIRED_OTP -> {
                        // The message is resolved against this activity; if there is none, the
                        // launcher gets null as in the challenge case.
                        pinCheckLauncher.launch(it.message?.asString(this))
                    }
                    // Access denied: restart on the logged-out task stack
                    ATOResponse.Type.DENY -> {
                        LoginRegisterActivity.buildLoggedOutTaskStack(this).startActivities()
                    }
                    else -> Timber.e("Type is NULL")
                }
            } }

            // These interactors are fetched inside the composable block without remember, so they
            // are requested again whenever this block recomposes.
            val referenceDataInteractor =
                applicationComponent.provideReferenceDataInteractor()
            val notificationCenterInteractor =
                applicationComponent.provideNotificationCenterInteractor()

            // The route receives the same view model that feeds the challenge observer above.
            UpdateEmailRoute(
                referenceDataInteractor = referenceDataInteractor,
                notificationCenterInteractor = notificationCenterInteractor,
                updateEmailViewModel = updateEmailViewModel,
                onReturnClick = {
                    this.onBackPressed()
                }
            )
        }
    }

    /**
     * Callers use buildIntent rather than building the intent themselves.
     */
    companion object {

        /**
         * The intent is explicit and carries no extras.
         */
        fun buildIntent(context: Context): Intent {
            return Intent(context, UpdateEmailActivity::class.java)
        }
    }
}
