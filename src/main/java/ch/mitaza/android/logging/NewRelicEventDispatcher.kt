/*
 * Builds attribute maps for app events (errors, network state, update prompts, missing data) and
 * records each as one custom event through NewRelic, after logging the map with Timber. Every
 * public method starts from the same keys: level code and text, app name, debug flag, subject and
 * scope. It then adds its own fields plus two values read at call time: the base API URL and
 * whether Approov is enabled for the app instance. The HTTP-related methods take the request URL
 * and method from a Retrofit HttpException. Long free-text messages go through a private truncate
 * helper capped at ROWS_LIMIT characters.
 */
package ch.mitaza.android.logging

import ch.mitaza.android.MyAppBase
import ch.mitaza.android.brand.data.api.Item
import ch.mitaza.android.domain.ApproovInteractor
import ch.mitaza.android.domain.UrlInteractor
import ch.mitaza.android.presentation.handlederror.HandledError
import ch.mitaza.android.util.toStackTraceString
import com.criticalblue.approovsdk.Approov
import com.newrelic.agent.android.NewRelic
import retrofit2.HttpException
import timber.log.Timber

/**
 * Keeps no mutable state, so the methods do not depend on each other or on call order. Each public
 * method ends with exactly one recordCustomEvent call under EVENT_NAME.
 */
object NewRelicEventDispatcher {

    /**
     * One event type shared by every record call here, so the subject and scope attributes are
     * what tell entries apart.
     */
    private const val EVENT_NAME = "nativelog"
    /**
     * Character cap used by truncate(). Only the message strings of sendCastleKeyNotFoundEvent and
     * sendBrandsMissingInfoEvent are cut; every other field is sent at full length.
     */
    private const val ROWS_LIMIT = 4095
    /**
     * Sent as mobileAppName in every event.
     */
    private const val MOBILE_APP_NAME = "SampleShop"

    /**
     * Each level is sent as a pair: the number as "level" and the lowercase word as "levelText".
     * In the declared order the codes rise from CRITICAL 2 to DEBUG 7.
     */
    enum class LOG_LEVEL(val code: Int, val text: String) {
        CRITICAL(2, "critical"),
        ERROR(3, "error"),
        WARNING(4, "warning"),
        INFO(6, "info"),
        DEBUG(7, "debug")
    }

    /**
     * A null scope falls back to "apperror". A throwable without a localized message puts a null
     * value under "message", while "error" always carries the stack trace text.
     */
    fun sendApplicationErrorEvent(throwable: Throwable, scope: String?) {
        // The map is built before logging, so UrlInteractor and ApproovInteractor are queried
        // first. An exception from either stops both the log line and the event.
        val eventAttributes = mapOf(
            "level" to LOG_LEVEL.ERROR.code,
            "levelText" to LOG_LEVEL.ERROR.text,
            "mobileAppName" to MOBILE_APP_NAME,
            "isDebug" to false,
            "subject" to "Application Error",
            "scope" to (scope ?: "apperror"),
            "message" to throwable.localizedMessage,
            "error" to throwable.toStackTraceString(),
            "baseUrl" to UrlInteractor.getBaseApiUrl(),
            "isApproovEnabled" to ApproovInteractor.isEnabled(MyAppBase.getInstance())
        )

        Timber.i("sendApplicationErrorEvent: $eventAttributes")

        NewRelic.recordCustomEvent(
            EVENT_NAME,
            eventAttributes
        )
    }

    /**
     * handledError.throwable may be null. The safe calls then give null message and error, and
     * both request fields give "N/A" because null is not an HttpException. The four
     * misc.handled_error entries are copied from the HandledError as they are.
     */
    fun sendHandledErrorEvent(handledError: HandledError) {
        val throwable = handledError.throwable
        // For an HttpException this follows response, raw OkHttp response, request and url, then
        // converts to java.net.URL and to text. If any link is null, toString() on the null yields
        // "null" rather than "N/A".
        val requestUrl =
            if (throwable is HttpException) throwable.response()?.raw()?.request?.url?.toUrl()
                .toString() else "N/A"
        // Gives the HTTP verb, e.g. "GET", for an HttpException, or null when it has no response.
        // Any other error gives "N/A".
        val requestMethod =
            if (throwable is HttpException) throwable.response()?.raw()?.request?.method else "N/A"

        val eventAttributes = mapOf(
            "level" to LOG_LEVEL.ERROR.code,
            "levelText" to LOG_LEVEL.ERROR.text,
            "mobileAppName" to MOBILE_APP_NAME,
            "isDebug" to false,
            "subject" to "Handled Error",
            "scope" to "http",
            "message" to throwable?.localizedMessage,
            "error" to throwable?.toStackTraceString(),
            "requestUrl" to requestUrl,
            "requestMethod" to requestMethod,
            "misc.handled_error.type" to handledError.type,
            "misc.handled_error.title" to handledError.title,
            "misc.handled_error.message" to handledError.message,
            "misc.handled_error.btnLable" to handledError.btnLabel,
            "baseUrl" to UrlInteractor.getBaseApiUrl(),
            "isApproovEnabled" to ApproovInteractor.isEnabled(MyAppBase.getInstance())
        )

        Timber.i("sendHandledErrorEvent: $eventAttributes")

        NewRelic.recordCustomEvent(
            EVENT_NAME,
            eventAttributes
        )
    }

    /**
     * Shortcut that fixes level ERROR and subject "API Error". With the default null message, the
     * throwable's localizedMessage is sent.
     */
    fun sendApiErrorEvent(throwable: Throwable, message: String? = null) =
        sendApiErrorEvent(throwable, message, LOG_LEVEL.ERROR, "API Error")

    /**
     * Lets callers choose level and subject; scope is always "http".
     */
    fun sendApiErrorEvent(
        throwable: Throwable,
        message: String?,
        logLevel: LOG_LEVEL,
        logSubject: String
    ) {
        // Same extraction as sendHandledErrorEvent and sendPoorNetworkDisplayed, so a change to
        // the URL or method format has to be made in all three.
        val requestUrl =
            if (throwable is HttpException) throwable.response()?.raw()?.request?.url?.toUrl()
                .toString() else "N/A"
        val requestMethod =
            if (throwable is HttpException) throwable.response()?.raw()?.request?.method else "N/A"

        // A caller's message takes priority: passing "Timeout on login" replaces localizedMessage,
        // while "error" still holds the full stack trace.
        val eventAttributes = mapOf(
            "level" to logLevel.code,
            "levelText" to logLevel.text,
            "mobileAppName" to MOBILE_APP_NAME,
            "isDebug" to false,
            "subject" to logSubject,
            "scope" to "http",
            "message" to (message ?: throwable.localizedMessage),
            "error" to throwable.toStackTraceString(),
            "requestUrl" to requestUrl,
            "requestMethod" to requestMethod,
            "baseUrl" to UrlInteractor.getBaseApiUrl(),
            "isApproovEnabled" to ApproovInteractor.isEnabled(MyAppBase.getInstance())
        )

        Timber.i("sendApiErrorEvent: $eventAttributes")

        NewRelic.recordCustomEvent(
            EVENT_NAME,
            eventAttributes
        )
    }

    /**
     * Sends only the shared attributes at INFO level, with no error or message fields.
     */
    fun sendNoInternetEvent() {
        val eventAttributes = mapOf(
            "level" to LOG_LEVEL.INFO.code,
            "levelText" to LOG_LEVEL.INFO.text,
            "mobileAppName" to MOBILE_APP_NAME,
            "isDebug" to false,
            "subject" to "No Internet Connection",
            "scope" to "http",
            "baseUrl" to UrlInteractor.getBaseApiUrl(),
            "isApproovEnabled" to ApproovInteractor.isEnabled(MyAppBase.getInstance())
        )

        Timber.i("sendNoInternetEvent: $eventAttributes")

        NewRelic.recordCustomEvent(
            EVENT_NAME,
            eventAttributes
        )
    }

    /**
     * Both arguments may be null, and the string templates then print "null", e.g. "Castle info in
     * RD.ato is: null". Only the message is truncated, and its "ReferenceData: " prefix counts
     * toward the limit.
     */
    fun sendCastleKeyNotFoundEvent(referenceData: String?, castleInfo: String?) {
        val eventAttributes = mapOf(
            "level" to LOG_LEVEL.ERROR.code,
            "levelText" to LOG_LEVEL.ERROR.text,
            "mobileAppName" to MOBILE_APP_NAME,
            "isDebug" to false,
            "subject" to "Castle key not found",
            "scope" to "castle",
            "error" to "Castle info in RD.ato is: $castleInfo",
            "message" to "ReferenceData: $referenceData".truncate(),
            "baseUrl" to UrlInteractor.getBaseApiUrl(),
            "isApproovEnabled" to ApproovInteractor.isEnabled(MyAppBase.getInstance())
        )

        Timber.i("sendCastleKeyNotFoundEvent: $eventAttributes")

        NewRelic.recordCustomEvent(
            EVENT_NAME,
            eventAttributes
        )
    }

    /**
     * Same request extraction as sendHandledErrorEvent, but at INFO level and without the
     * misc.handled_error fields.
     */
    fun sendPoorNetworkDisplayed(handledError: HandledError) {
        val throwable = handledError.throwable
        val requestUrl =
            if (throwable is HttpException) throwable.response()?.raw()?.request?.url?.toUrl()
                .toString() else "N/A"
        val requestMethod =
            if (throwable is HttpException) throwable.response()?.raw()?.request?.method else "N/A"

        val eventAttributes = mapOf(
            "level" to LOG_LEVEL.INFO.code,
            "levelText" to LOG_LEVEL.INFO.text,
            "mobileAppName" to MOBILE_APP_NAME,
            "isDebug" to false,
            "subject" to "Poor Network Screen Displayed",
            "scope" to "http",
            "message" to throwable?.localizedMessage,
            "error" to throwable?.toStackTraceString(),
            "requestUrl" to requestUrl,
            "requestMethod" to requestMethod,
            "baseUrl" to UrlInteractor.getBaseApiUrl(),
            "isApproovEnabled" to ApproovInteractor.isEnabled(MyAppBase.getInstance())
        )

        Timber.i("sendPoorNetworkDisplayed: $eventAttributes")

        NewRelic.recordCustomEvent(
            EVENT_NAME,
            eventAttributes
        )
    }

    /**
     * The message embeds each list's toString(), such as "[a, b]", and is truncated. The counts in
     * "error" are computed separately, so they stay exact even when the message is cut.
     */
    internal fun sendBrandsMissingInfoEvent(
        missingVisibleBrands: List<Item>,
        missingHiddenBrands: List<Item>
    ) {
        val eventAttributes = mapOf(
            "level" to LOG_LEVEL.ERROR.code,
            "levelText" to LOG_LEVEL.ERROR.text,
            "mobileAppName" to MOBILE_APP_NAME,
            "isDebug" to false,
            "subject" to "Missing brands info",
            "scope" to "brands",
            "error" to "Missing brands info visible count: ${missingVisibleBrands.size}, hidden count: ${missingHiddenBrands.size}",
            "message" to "Missing brands info visible: $missingVisibleBrands, hidden: $missingHiddenBrands".truncate(),
            "baseUrl" to UrlInteractor.getBaseApiUrl(),
            "isApproovEnabled" to ApproovInteractor.isEnabled(MyAppBase.getInstance())
        )

        Timber.i("sendBrandsMissingInfoEvent: $eventAttributes")

        NewRelic.recordCustomEvent(
            EVENT_NAME,
            eventAttributes
        )
    }

    /**
     * "error" holds the name of the fetch status enum constant; the surrounding template adds
     * nothing to it.
     */
    fun sendApproovFetchFailedEvent(approovResult: Approov.TokenFetchResult) {
        val eventAttributes = mapOf(
            "level" to LOG_LEVEL.ERROR.code,
            "levelText" to LOG_LEVEL.ERROR.text,
            "mobileAppName" to MOBILE_APP_NAME,
            "isDebug" to false,
            "subject" to "Approov Token Fetch Error",
            "scope" to "approov",
            "error" to "${approovResult.status.name}",
            "baseUrl" to UrlInteractor.getBaseApiUrl(),
            "isApproovEnabled" to ApproovInteractor.isEnabled(MyAppBase.getInstance())
        )

        Timber.i("sendApproovFetchFailedEvent: $eventAttributes")

        NewRelic.recordCustomEvent(
            EVENT_NAME,
            eventAttributes
        )
    }

    /**
     * Differs from sendRecommendedUpdateEvent only in its subject; both use scope "update" at INFO
     * level.
     */
    fun sendForceUpdateEvent() {
        val eventAttributes = mapOf(
            "level" to LOG_LEVEL.INFO.code,
            "levelText" to LOG_LEVEL.INFO.text,
            "mobileAppName" to MOBILE_APP_NAME,
            "isDebug" to false,
            "subject" to "Force Update",
            "scope" to "update",
            "baseUrl" to UrlInteractor.getBaseApiUrl(),
            "isApproovEnabled" to ApproovInteractor.isEnabled(MyAppBase.getInstance())
        )

        Timber.i("sendForceUpdateEvent: $eventAttributes")

        NewRelic.recordCustomEvent(
            EVENT_NAME,
            eventAttributes
        )
    }

    /**
     * Shares scope "update" with sendForceUpdateEvent, so queries must filter on subject to
     * separate the two prompts.
     */
    fun sendRecommendedUpdateEvent() {
        val eventAttributes = mapOf(
            "level" to LOG_LEVEL.INFO.code,
            "levelText" to LOG_LEVEL.INFO.text,
            "mobileAppName" to MOBILE_APP_NAME,
            "isDebug" to false,
            "subject" to "Recommended Update",
            "scope" to "update",
            "baseUrl" to UrlInteractor.getBaseApiUrl(),
            "isApproovEnabled" to ApproovInteractor.isEnabled(MyAppBase.getInstance())
        )

        Timber.i("sendRecommendedUpdateEvent: $eventAttributes")

        NewRelic.recordCustomEvent(
            EVENT_NAME,
            eventAttributes
        )
    }

    /**
     * Applies the default ROWS_LIMIT cap.
     */
    private fun String.truncate(): String = truncate(ROWS_LIMIT)

    /**
     * Keeps the first limit UTF-16 characters. The test is strictly greater, so a 4095-character
     * string is returned unchanged, while a 5000-character one becomes its first 4095 characters.
     */
    private fun String.truncate(limit: Int): String {
        return if (this.length > limit) this.substring(0, limit) else this
    }
}
