/*
 * Runs the sign-in flow as one Compose navigation graph with three routes: login, register and
 * forgot password. The companion builders choose which route opens first through the "key_route"
 * extra, and onCreate falls back to login when it is absent. onCreate takes its dependencies from
 * applicationComponent once and hands them to every route. Each route sends a screen-view event,
 * gets its ViewModel from the shared factory with the activity as owner, and reports success
 * through onAuthSuccessful, which shows a toast, sets a result for callers that asked for one and
 * finishes.
 */
package ch.mitaza.android.presentation.loginregister.common.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.core.app.TaskStackBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.lifecycle.viewmodel.compose.viewModel
import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.loginregister.common.viewmodel.AuthViewModelFactory
import ch.mitaza.android.presentation.loginregister.login.LoginRoute
import ch.mitaza.android.presentation.loginregister.login.LoginViewModel
import ch.mitaza.android.presentation.loginregister.register.RegisterRoute
import ch.mitaza.android.presentation.loginregister.register.RegisterViewModel
import ch.mitaza.android.presentation.loginregister.reset.ForgotPasswordRoute
import ch.mitaza.android.presentation.loginregister.reset.ForgotPasswordViewModel
import ch.mitaza.android.presentation.main.view.MainActivity
import ch.mitaza.android.ui.common.NavHostWithTransitionAnimations
import ch.mitaza.android.util.RepeatOnLifecycleEffect

/**
 * Entry point for everything authentication.
 *
 * Hosts the login, register and forgot password routes.
 *
 * Can also be started with the register or forgot password route shown first.
 */
class LoginRegisterActivity : MitaZaActivity() {

    companion object {

        /**
         * FLAG_ACTIVITY_CLEAR_TOP lets an existing instance in the task be reused and clears
         * anything above it. "key_route" is written only for register, so buildIntent(ctx, "Home",
         * false) carries "key_route" = "register", while isLogin = true leaves it out and onCreate
         * opens the login route.
         */
        fun buildIntent(context: Context, screenName: String?, isLogin: Boolean = true): Intent =
            Intent(context, LoginRegisterActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("key_screen_name", screenName)
                if (!isLogin) putExtra("key_route", "register")
            }

        /**
         * Unlike buildIntent, this adds no CLEAR_TOP flag. A null email is still put as an extra,
         * but getStringExtra then returns null and the forgot password route skips the prefill.
         */
        fun buildIntentForgotPassword(startingActivity: Context?, email: String?) =
            Intent(startingActivity, LoginRegisterActivity::class.java).apply {
                putExtra("key_email", email)
                putExtra("key_route", "forgotPassword")
            }

        /**
         * The stack places MainActivity under this activity, so leaving the login screen lands on
         * the main screen. The login intent is also marked with "key_display_ato_error".
         */
        fun buildLoggedOutTaskStack(context: Context): TaskStackBuilder {
            val mainActivityIntent =
                MainActivity.buildIntent(context, null, null)
            val loginRegisterActivityIntent =
                buildIntent(context, screenName = null).apply {
                    putExtra("key_display_ato_error", true)
                }

            return TaskStackBuilder.create(context).apply {
                addNextIntent(mainActivityIntent)
                addNextIntent(loginRegisterActivityIntent)
            }
        }
    }

    /**
     * The login and register success callbacks both end here after they have sent their own
     * analytics event.
     */
    private fun onAuthSuccessful() {
        Toast.makeText(this, R.string.login_successful, Toast.LENGTH_SHORT).show()

        // Tell calling Activity that authentication has been successful.
        if (callingActivity != null) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These are fetched once per activity instance and captured by the navigation lambdas
        // below, so recompositions reuse the same objects.
        val referenceDataInteractor = applicationComponent.provideReferenceDataInteractor()
        val notificationCenterInteractor =
            applicationComponent.provideNotificationCenterInteractor()
        val authViewModelFactory = AuthViewModelFactory(applicationComponent)
        val adjustAnalyticsHelper = applicationComponent.provideAdjustAnalyticsHelper()
        val analyticsTracker = applicationComponent.provideAnalyticsTracker()
        val languageInteractor = applicationComponent.provideLanguageInteractor()

        // The stored route must match one of the composable route strings exactly, such as
        // "register" or "forgotPassword", or navigation has no destination to start at.
        val deepLinkRoute = intent.getStringExtra("key_route")
        val emailFromDeepLink = intent.getStringExtra("key_email")
        // This starts as true when the activity is restored from saved state, so the intent's
        // email does not overwrite the value the ViewModel already holds. It is a plain captured
        // var, not Compose state, so changing it never triggers recomposition.
        var emailPrefilled = savedInstanceState != null

        setContent {
            val navController = rememberNavController()
            NavHostWithTransitionAnimations(
                navController = navController,
                startDestination = deepLinkRoute ?: "login"
            ) {
                composable("login") {
                    // The app language is read each time this effect block runs and is mapped to
                    // the analytics enum at send time.
                    RepeatOnLifecycleEffect {
                        val language = languageInteractor.appLanguage.language

                        analyticsTracker.trackScreenView(
                            AnalyticsConstants.ScreenName.LOGIN, null, null, null, null,
                            AnalyticsConstants.SigninMethod.ANONYMOUS, null,
                            AnalyticsConstants.mapLanguageCodeToEnum(language)
                        )
                    }

                    // Because the activity is the store owner rather than the back stack entry,
                    // this ViewModel is reused each time the route is revisited and lives until
                    // the activity finishes.
                    val viewModel = viewModel<LoginViewModel>(
                        viewModelStoreOwner = this@LoginRegisterActivity,
                        factory = authViewModelFactory
                    )
                    // onBackClick finishes the activity directly and sets no result. A successful
                    // login is tracked with the Adjust helper before the shared success handling
                    // runs.
                    LoginRoute(
                        referenceDataInteractor = referenceDataInteractor,
                        notificationCenterInteractor = notificationCenterInteractor,
                        viewModel = viewModel,
                        navController = navController,
                        onLoginSuccessful = {
                            adjustAnalyticsHelper.trackLogin()
                            onAuthSuccessful()
                        },
                        onBackClick = {
                            finish()
                        }
                    )
                }
                composable("register") {
                    RepeatOnLifecycleEffect {
                        val language = languageInteractor.appLanguage.language

                        analyticsTracker.trackScreenView(
                            AnalyticsConstants.ScreenName.REGISTER, null, null, null, null,
                            AnalyticsConstants.SigninMethod.ANONYMOUS, null,
                            AnalyticsConstants.mapLanguageCodeToEnum(language)
                        )
                    }

                    val viewModel = viewModel<RegisterViewModel>(
                        viewModelStoreOwner = this@LoginRegisterActivity,
                        factory = authViewModelFactory
                    )
                    // No back callback is passed here. A successful registration is tracked
                    // separately from login and then goes through the same onAuthSuccessful path.
                    RegisterRoute(
                        referenceDataInteractor = referenceDataInteractor,
                        notificationCenterInteractor = notificationCenterInteractor,
                        viewModel = viewModel,
                        navController = navController,
                        onRegisterSuccessful = {
                            adjustAnalyticsHelper.trackRegister()
                            onAuthSuccessful()
                        }
                    )
                }
                composable("forgotPassword") {
                    RepeatOnLifecycleEffect {
                        val language = languageInteractor.appLanguage.language

                        analyticsTracker.trackScreenView(
                            AnalyticsConstants.ScreenName.RESET_PASSWORD, null, null, null, null,
                            AnalyticsConstants.SigninMethod.ANONYMOUS, null,
                            AnalyticsConstants.mapLanguageCodeToEnum(language)
                        )
                    }

                    val viewModel = viewModel<ForgotPasswordViewModel>(
                        viewModelStoreOwner = this@LoginRegisterActivity,
                        factory = authViewModelFactory
                    )
                    // Prefills the email field once, only when the intent carried an email;
                    // otherwise the ViewModel keeps its own value.
                    if (!emailPrefilled) {
                        // The flag is set before the null check. When the intent had no email,
                        // later recompositions therefore also skip this block.
                        emailPrefilled = true
                        emailFromDeepLink?.let {
                            viewModel.onEmailChanged(it)
                        }
                    }

                    // Back goes through the activity's back dispatching, which can pop to the
                    // previous route, instead of finishing directly the way the login route does.
                    ForgotPasswordRoute(
                        referenceDataInteractor = referenceDataInteractor,
                        notificationCenterInteractor = notificationCenterInteractor,
                        viewModel = viewModel,
                        navController = navController,
                        onBackClick = {
                            onBackPressed()
                        }
                    )
                }
            }
        }
    }
}
