/*
 * Shows a consent screen and then sends the user on, with three entry paths. When launched through
 * buildIntent, which sets an in-app flag, it records a screen view, asks the consent interactor to
 * collect consent, and finishes. Any other launch runs the consent check, then opens the main
 * screen or forwards the launch URI to the deep-link endpoint. A new intent that reaches the
 * running activity is parsed as a deep link, which can open the legal-notice or privacy web
 * dialog. Both interactors are set in onCreate and read by every later path, so that assignment
 * must come first.
 */
package ch.mitaza.android.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import ch.mitaza.android.ConsentInteractor
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.presentation.deeplink.entrypoint.view.DeepLinksEndpointIntentBuilder
import ch.mitaza.android.presentation.information.InformationWebViewDialog
import ch.mitaza.android.presentation.main.view.MainActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import android.net.Uri

class ConsentActivity : MitaZaActivity() {

    /**
     * Both lateinit fields are only valid after onCreate; reading them earlier throws.
     */
    private lateinit var consentInteractor: ConsentInteractor
    private lateinit var languageInteractor: LanguageInteractor

    companion object {
        /**
         * The boolean extra sends onPostCreate to the collect-and-finish path; intents built
         * elsewhere lack it, and getBoolean then returns false.
         */
        fun buildIntent(context: Context) = Intent(context, ConsentActivity::class.java).apply {
            putExtra("key_launched_from_app", true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Android calls onCreate before onPostCreate and onNewIntent, so these assignments are in
        // place before either reads them.
        consentInteractor = applicationComponent.provideConsentInteractor()
        languageInteractor = applicationComponent.provideLanguageInteractor()

        // The Compose content is only an empty dialog with no-op callbacks; the interactor
        // supplies the consent UI.
        setContent {
            EmptyDialog(
                onCancel = {},
                onConfirm = {}
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // this.intent still holds the launch intent because setIntent is never called; only the
        // new intent is parsed.
        Timber.d("onNewIntent: ${intent?.data}, ${this.intent.data}")
        if (intent != null) {
            openAllowedDeepLink(intent)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Extras can be null, for example on a bare deep-link launch; that case takes the else
        // branch.
        with(intent.extras) {
            if (this != null && getBoolean("key_launched_from_app")) {
                analyticsTracker.trackScreenView(
                    AnalyticsConstants.ScreenName.INFORMATION_USER_CONSENT,
                    userInteractor.getUserId(),
                    null,
                    null,
                    null,
                    AnalyticsConstants.getLoginType(userInteractor.loginType),
                    null,
                    AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
                )

                // The callback finishes this activity once consent is collected, returning to
                // whatever in-app screen started it.
                consentInteractor.collectConsent(this@ConsentActivity) {
                    finish()
                }
            } else {
                checkAndShowConsent()
            }
        }
    }

    private fun checkAndShowConsent() {
        // doOnConsentShown records the same screen view as the in-app path; doAfterConsent runs
        // once consent is settled.
        consentInteractor.checkConsent(
            this,
            doOnConsentShown = {
                analyticsTracker.trackScreenView(
                    AnalyticsConstants.ScreenName.INFORMATION_USER_CONSENT,
                    userInteractor.getUserId(),
                    null,
                    null,
                    null,
                    AnalyticsConstants.getLoginType(userInteractor.loginType),
                    null,
                    AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
                )
            },
            doAfterConsent = {
                val data = intent.data?.toString()
                if (data == null) {
                    // No URI on the launch intent means a normal start, so the main screen opens.
                    startActivity(MainActivity.buildIntentFromConsentScreen(this))
                } else {
                    // A launch URI such as a shared link is passed on as a string, so the endpoint
                    // resolves the target.
                    startActivity(DeepLinksEndpointIntentBuilder.INSTANCE.buildIntent(this, data))
                }
            }
        )
    }

    private fun openAllowedDeepLink(intent: Intent) {
        // Percent escapes are decoded before parsing; for example "%2F" becomes "/".
        val uri = Uri.decode(intent.data.toString())
        val deepLinkParser = applicationComponent.provideDeepLinkParser()

        // Both the success and error callbacks hide this dialog.
        showWaitDialog()
        // Parsing runs on the IO scheduler, and results come back on the main thread because
        // showing dialogs uses the fragment manager.
        addSubscription(
            deepLinkParser.parseLink(uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { deepLinksData ->
                        val language = deepLinksData.language
                        val lastActivity = deepLinksData.lastActivity
                        // Only legal-notice and privacy targets open anything; a null or other
                        // lastActivity does nothing beyond hiding the wait dialog.
                        if (lastActivity?.isForLegalNotice() == true) {
                            InformationWebViewDialog("webview/impressum", language)
                                .show(supportFragmentManager, "Information dialog")
                        } else if (lastActivity?.isForPrivacyPolicy() == true) {
                            InformationWebViewDialog("webview/privacy", language)
                                .show(supportFragmentManager, "Information dialog")
                        }
                        hideWaitDialog()
                    },
                    {
                        hideWaitDialog()
                        Timber.e(it)
                    }
                )
        )
    }

}
