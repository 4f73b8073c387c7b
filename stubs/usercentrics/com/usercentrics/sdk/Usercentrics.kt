// Stand-in for the Usercentrics consent SDK (com.usercentrics.sdk, usercentrics-ui), which no
// registry here serves. Only the members the app calls. The consent service is not reachable:
// after initialize, isReady answers with the defaults (nothing to collect, no service consented),
// so every consent-based feature stays off; the banner shows nothing and reports no consent.
package com.usercentrics.sdk

import android.app.Activity
import android.content.Context

class UsercentricsOptions(
    val settingsId: String,
    val language: String? = null
)

class GeneralStyleSettings(
    val textColor: Int? = null,
    val layerBackgroundColor: Int? = null,
    val layerBackgroundSecondaryColor: Int? = null,
    val linkColor: Int? = null,
    val tabColor: Int? = null,
    val bordersColor: Int? = null,
    val toggleStyleSettings: Any? = null,
    val font: Any? = null,
    val logo: Any? = null,
    val links: Any? = null,
    val disableSystemBackButton: Boolean? = null
)

class BannerSettings(val generalStyleSettings: GeneralStyleSettings? = null)

/**
 * One service's consent: its template id and whether it may run.
 */
class UsercentricsServiceConsent(val templateId: String, val status: Boolean)

class UsercentricsReadyStatus(
    val shouldCollectConsent: Boolean,
    val consents: List<UsercentricsServiceConsent>
)

class UsercentricsConsentUserResponse(val consents: List<UsercentricsServiceConsent>)

class UsercentricsError(message: String) : Exception(message)

class UsercentricsSDK internal constructor(private var language: String?) {
    fun changeLanguage(language: String, onSuccess: () -> Unit, onFailure: (UsercentricsError) -> Unit) {
        this.language = language
        onSuccess()
    }
}

object Usercentrics {
    private var instance: UsercentricsSDK? = null

    @JvmStatic
    fun initialize(context: Context, options: UsercentricsOptions) {
        instance = UsercentricsSDK(options.language)
    }

    @JvmStatic
    fun isReady(
        success: (UsercentricsReadyStatus) -> Unit,
        failure: (UsercentricsError) -> Unit
    ) {
        if (instance == null) {
            failure(UsercentricsError("Usercentrics is not initialized"))
        } else {
            success(UsercentricsReadyStatus(shouldCollectConsent = false, consents = emptyList()))
        }
    }

    @JvmStatic
    fun getInstance(): UsercentricsSDK =
        instance ?: throw IllegalStateException("Usercentrics is not initialized")

    @JvmStatic
    fun reset() {
        instance = null
    }
}

class UsercentricsBanner(private val context: Activity, private val settings: BannerSettings? = null) {
    /**
     * No banner can be loaded; the answer carries no consent.
     */
    fun showFirstLayer(callback: (UsercentricsConsentUserResponse?) -> Unit) {
        callback(UsercentricsConsentUserResponse(emptyList()))
    }
}
