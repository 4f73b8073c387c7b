// Stand-in for the Usercentrics consent SDK (com.usercentrics.sdk, usercentrics-ui), which no
// registry here serves. Only the members the app calls. The consent service is not reachable:
// after initialize, isReady answers with the defaults (nothing to collect, no service consented),
// so every consent-based feature stays off until the user chooses. The banner offers the choice
// (accept all / deny all) for the services of the settings (resource usercentrics/settings.json);
// the user's choice is stored on the device, as the SDK stores it, and isReady answers with it
// from then on.
package com.usercentrics.sdk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.JsonParser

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
    private var context: Context? = null
    private var settingsId: String? = null

    @JvmStatic
    fun initialize(context: Context, options: UsercentricsOptions) {
        instance = UsercentricsSDK(options.language)
        this.context = context.applicationContext
        settingsId = options.settingsId
    }

    /** The settings' services (what the banner asks about). */
    internal val settings: JsonObject by lazy {
        Usercentrics::class.java.classLoader!!.getResourceAsStream("usercentrics/settings.json")!!
            .reader().use { JsonParser.parseReader(it).asJsonObject }
    }

    private fun prefs() = context!!.getSharedPreferences("usercentrics_consents", Context.MODE_PRIVATE)

    /** The user's stored choice: one consent per service of the settings, or none yet. */
    internal fun storedConsents(): List<UsercentricsServiceConsent> {
        val stored = prefs().getString(settingsId, null) ?: return emptyList()
        return stored.split(',').filter { it.isNotEmpty() }.map {
            val (id, status) = it.split('=')
            UsercentricsServiceConsent(id, status.toBoolean())
        }
    }

    /** Stores the user's choice for every service of the settings; essential ones are always on. */
    internal fun storeChoice(acceptAll: Boolean): List<UsercentricsServiceConsent> {
        val consents = settings.getAsJsonArray("services").map { it.asJsonObject }.map {
            UsercentricsServiceConsent(it.get("templateId").asString, acceptAll || (it.get("essential")?.asBoolean ?: false))
        }
        prefs().edit().putString(settingsId, consents.joinToString(",") { "${it.templateId}=${it.status}" }).commit()
        return consents
    }

    @JvmStatic
    fun isReady(
        success: (UsercentricsReadyStatus) -> Unit,
        failure: (UsercentricsError) -> Unit
    ) {
        if (instance == null) {
            failure(UsercentricsError("Usercentrics is not initialized"))
        } else {
            success(UsercentricsReadyStatus(shouldCollectConsent = false, consents = storedConsents()))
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
     * The first layer: accept all or deny all; the choice is stored and answered. Dismissed without
     * a choice, the answer is null (nothing changes).
     */
    fun showFirstLayer(callback: (UsercentricsConsentUserResponse?) -> Unit) {
        val texts = Usercentrics.settings
        var answered = false
        fun answer(response: UsercentricsConsentUserResponse?) {
            if (!answered) { answered = true; callback(response) }
        }
        AlertDialog.Builder(context)
            .setTitle(texts.get("title").asString)
            .setMessage(texts.get("message").asString)
            .setPositiveButton(texts.get("acceptAll").asString) { _, _ -> answer(UsercentricsConsentUserResponse(Usercentrics.storeChoice(true))) }
            .setNegativeButton(texts.get("denyAll").asString) { _, _ -> answer(UsercentricsConsentUserResponse(Usercentrics.storeChoice(false))) }
            .setOnDismissListener { answer(null) }
            .show()
    }
}
