/*
 * Drives the Usercentrics consent flow. It initialises the SDK with the app language and checks
 * whether consent still has to be collected. When it does, it shows the first-layer banner; either
 * way it forwards each service consent to OneSignal, the analytics tracker, Adjust or the
 * notification center. The consentsApplied flag is shared between applyConsent and
 * ensureConsentsApplied, so later work can wait until the stored choices have been pushed out.
 */
package ch.mitaza.android

import android.content.Context
import ch.mitaza.android.analytics.AdjustAnalyticsHelper
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.MitaZaActivity
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.onesignal.OneSignal
import com.usercentrics.sdk.BannerSettings
import com.usercentrics.sdk.GeneralStyleSettings
import com.usercentrics.sdk.Usercentrics
import com.usercentrics.sdk.UsercentricsBanner
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.UsercentricsServiceConsent
import io.reactivex.Completable
import timber.log.Timber

class ConsentInteractor(
    private val notificationCenterInteractor: NotificationCenterInteractor,
    private val languageInteractor: LanguageInteractor,
    private val adjustAnalyticsHelper: AdjustAnalyticsHelper,
    private val analyticsTracker: AnalyticsTracker
) {

    /**
     * Set only by applyConsent and never cleared here. Once true, ensureConsentsApplied completes
     * without asking Usercentrics again; it turns true even when the consent list is null.
     */
    private var consentsApplied = false

    private val bannerSettings = BannerSettings(
        generalStyleSettings = GeneralStyleSettings(
            null, null, null, null, null, null, null, null, null, null, true
        )
    )

    /**
     * If consent is needed, doOnConsentShown runs first and collectConsent later reports true once
     * the user answers. Otherwise the stored consents are applied and doAfterConsent(false) runs
     * at once. If the retried attempt fails too, neither callback runs.
     */
    private fun checkConsent(
        activity: MitaZaActivity,
        retry: Boolean,
        doOnConsentShown: () -> Unit,
        doAfterConsent: (consentGiven: Boolean) -> Unit
    ) {
        Timber.d("checkConsent")
        Usercentrics.isReady(success = { status ->
            if (status.shouldCollectConsent) {
                doOnConsentShown()
                collectConsent(activity, doAfterConsent)
            } else {
                // Consent was already collected, apply the stored choices
                applyConsent(status.consents)
                doAfterConsent(false)
            }
        }, failure = { error ->
            Timber.e(error)
            if (retry) {
                // Reset and re-initialise before checking once more with retry off, so a repeated
                // failure only logs instead of looping.
                Usercentrics.reset()
                init(activity.applicationContext)
                checkConsent(
                    activity,
                    retry = false,
                    doOnConsentShown,
                    doAfterConsent
                )
            }
        })
    }

    /**
     * Starts with retry on, so a first readiness failure gets one reset-and-reinit attempt.
     */
    fun checkConsent(
        activity: MitaZaActivity,
        doOnConsentShown: () -> Unit,
        doAfterConsent: (consentGiven: Boolean) -> Unit
    ) =
        checkConsent(
            activity,
            retry = true,
            doOnConsentShown,
            doAfterConsent
        )

    fun collectConsent(activity: MitaZaActivity, doAfterConsent: (consentGiven: Boolean) -> Unit) {
        Timber.d("collectConsent")
        // When the activity is not started, no banner appears and doAfterConsent is never called.
        if (activity.isStarted) {
            try {
                // Initialize Usercentrics Banner
                val ucBanner = UsercentricsBanner(activity, bannerSettings)
                // Shows the privacy banner
                ucBanner.showFirstLayer { response ->
                    applyConsent(response?.consents)
                    doAfterConsent(true)
                }
            } catch (e: Exception) {
                Firebase.crashlytics.log("Failed to show Consent")
                Firebase.crashlytics.recordException(e)
            }
        }
    }

    /**
     * Applies the stored consents once Usercentrics is ready, unless they were already applied.
     * Always completes, also when Usercentrics fails or consent still has to be collected.
     */
    fun ensureConsentsApplied(): Completable {
        // The flag is read when each subscriber subscribes, not when the Completable is built.
        return Completable.create { emitter ->
            Timber.d("ensureConsentsApplied() consentsApplied = $consentsApplied")
            if (!consentsApplied)
                Usercentrics.isReady(success = { status ->
                    if (!status.shouldCollectConsent) {
                        applyConsent(status.consents)
                    } else {
                        Timber.e("Consent not collected when calling ensureConsentsApplied()")
                    }
                    emitter.onComplete()
                }, failure = { error ->
                    Timber.e(error)
                    emitter.onComplete()
                })
            else {
                emitter.onComplete()
            }
        }
    }

    /**
     * Matches each templateId against fixed ids and forwards the boolean status to the helper tied
     * to that id. Unmatched ids are ignored, and several branches only log. A null list skips the
     * loop, but the flag and the collection switch still change.
     */
    private fun applyConsent(consents: List<UsercentricsServiceConsent>?) {
        Timber.d("applyConsent() consentsApplied = $consentsApplied")
        consentsApplied = true
        consents?.forEach { consent ->
            Timber.d("Applying consent for templateID: ${consent.templateId}")
            when (consent.templateId) {
                // 1. OneSignal
                "_SUFlQuxf" -> {
                    Timber.d("OneSignal enabled: ${consent.status}")
                    OneSignal.setConsentGiven(consent.status)
                }
                // 2. UserCentric
                "H1Vl5NidjWX" -> {
                    Timber.d("UserCentrics enabled: ${consent.status}")
                }
                // 3. Advertisements
                "GqhZxB-iiydzEk" -> {
                    // Each kind goes to the tracker as its own one-entry map, so advertisements
                    // and analytics arrive in separate setConsent calls; true maps to GRANTED,
                    // false to DENIED.
                    analyticsTracker.setConsent(
                        mapOf(
                            AnalyticsConstants.ConsentType.ADVERTISEMENTS to if (consent.status)
                                AnalyticsConstants.ConsentStatus.GRANTED else AnalyticsConstants.ConsentStatus.DENIED
                        )
                    )
                    Timber.d("Advertisement enabled: ${consent.status}")
                }
                // 4. Google Maps
                "S1pcEj_jZX" -> {
                    Timber.d("Google Maps enabled: ${consent.status}")
                }
                // 5. NewRelic
                "rJMsqEj_iZQ" -> {
                    Timber.d("NewRelic enabled: ${consent.status}")
                }
                // 6. Firebase
                "42vRvlulK96R-F" -> {
                    Timber.d("Firebase enabled: ${consent.status}")
                }
                // 7. Analytics
                "diWdt4yLB" -> {
                    analyticsTracker.setConsent(
                        mapOf(
                            AnalyticsConstants.ConsentType.ANALYTICS to if (consent.status)
                                AnalyticsConstants.ConsentStatus.GRANTED else AnalyticsConstants.ConsentStatus.DENIED
                        )
                    )

                    Timber.d("Analytics enabled: ${consent.status}")
                }
                // 8. Facebook
                "ocv9HNX_g" -> {
                    Timber.d("Facebook enabled: ${consent.status}")
                }
                // 9. Adjust
                "Jy6PlrM3" -> {
                    Timber.d("Adjust enabled: ${consent.status}")
                    adjustAnalyticsHelper.setEnabled(consent.status)
                }
                // 10. GetBeamer
                "LCM5ZqgPa" -> {
                    Timber.d("GetBeamer enabled: ${consent.status}")
                    notificationCenterInteractor.setEnabled(consent.status)
                }
            }
        }
        // Runs after every call, whatever the individual statuses were.
        analyticsTracker.setAnalyticsCollectionEnabled(true)
    }


    fun init(context: Context) {
        Timber.d("init")
        // The banner language is the app language at init time; later switches go through
        // changeLanguage.
        val language = languageInteractor.getAppLanguage().language
        Usercentrics.initialize(
            context,
            UsercentricsOptions(
                settingsId = "YOUR_USERCENTRICS_SETTINGS_ID",
                language = language
            )
        )
    }

    fun changeLanguage(language: String) {
        // Both callbacks are empty, so the outcome of the switch is not observed.
        Usercentrics.getInstance()
            .changeLanguage(language, { }, { })
    }

}
