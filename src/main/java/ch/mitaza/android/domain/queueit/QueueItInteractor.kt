/*
 * Decides, as an RxJava stream of QueueState values, whether the user must wait in a Queue-it
 * waiting room before going on. waitInGlobalLine loads reference data and, when it names a global
 * queue, hands that queue to waitInLine. waitInDealLine keeps only the final global state and then
 * runs a second line for the given queue id, carrying over whether a web view was already shown.
 * waitInLine asks QueueItDataStore whether the stored session has expired; if it has, the provider
 * listener and the queue listener both push states into one shared emitter and complete it.
 */
package ch.mitaza.android.domain.queueit

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import com.queue_it.androidsdk.Error
import com.queue_it.androidsdk.QueueITException
import com.queue_it.androidsdk.QueueITWaitingRoomProvider
import com.queue_it.androidsdk.QueueITWaitingRoomProviderListener
import com.queue_it.androidsdk.QueueITWaitingRoomView
import com.queue_it.androidsdk.QueueItEngineOptions
import com.queue_it.androidsdk.QueueListener
import com.queue_it.androidsdk.QueuePassedInfo
import com.queue_it.androidsdk.QueueTryPassResult
import com.queue_it.androidsdk.RedirectType
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class QueueItInteractor(
    private val referenceDataInteractor: ReferenceDataInteractor,
    private val languageInteractor: LanguageInteractor,
    internal val queueItDataStore: QueueItDataStore
) {

    /**
     * WAITING and SHOWING_WEB_VIEW come before the end of a stream; PASSED, PASSED_AFTER_WEB_VIEW,
     * ERROR and DISABLED are each sent right before the emitter completes.
     */
    enum class QueueState {
        WAITING, SHOWING_WEB_VIEW, PASSED, PASSED_AFTER_WEB_VIEW, ERROR, DISABLED, UNAVAILABLE;
    }

    /**
     * Reacts to the result of tryPass. A failure, a safetynet result or a disabled-type result
     * ends the stream here; any other redirect type opens the waiting room view and passes it
     * `listener`, so later events go through queueListener instead.
     */
    private fun queueITWaitingRoomProviderListener(
        activity: Activity,
        queueId: String,
        delay: Int,
        shouldRenewSession: Boolean,
        blockBackButton: Boolean,
        listener: QueueListener,
        emitter: ObservableEmitter<QueueState>
    ): QueueITWaitingRoomProviderListener {
        return object : QueueITWaitingRoomProviderListener {
            override fun onFailure(message: String?, error: Error?) {
                Timber.d("Critical error: %s", message)
                emitter.onNext(QueueState.ERROR)
                emitter.onComplete()
            }

            override fun onSuccess(queueTryPassResult: QueueTryPassResult) {
                when (queueTryPassResult.redirectType) {
                    // A safetynet result means the user passed without a waiting room. Renewing
                    // the timestamp makes isExpired return false for this queue for the next 25
                    // minutes.
                    RedirectType.safetynet -> {
                        Timber.d("PASSED without waiting")
                        if (shouldRenewSession) {
                            queueItDataStore.renewSession(queueId)
                        }
                        emitter.onNext(QueueState.PASSED)
                        emitter.onComplete()
                    }
                    // These three redirect types all end the stream with DISABLED, and no view is
                    // shown.
                    RedirectType.disabled, RedirectType.afterevent, RedirectType.idle -> {
                        Timber.d("The queue is disabled.")
                        emitter.onNext(QueueState.DISABLED)
                        emitter.onComplete()
                    }
                    else -> {
                        Timber.d("Showing queue...")
                        val options = QueueItEngineOptions(blockBackButton)
                        val queueITWaitingRoomView =
                            QueueITWaitingRoomView(activity, listener, options)

                        // Optional delay before the waiting room is shown
                        if (delay > 0) {
                            queueITWaitingRoomView.setViewDelay(delay)
                        }

                        // Only the host part of the queue URL is rewritten. The token, target URL,
                        // TTL, pass flag and redirect type are copied unchanged into the new
                        // result given to the view.
                        val changedUrl = fixDomain(queueTryPassResult.queueUrl)
                        Timber.d("Initial url: " + queueTryPassResult.queueUrl)
                        Timber.d("Changed url: " + changedUrl)
                        Timber.d("Target url: " + queueTryPassResult.targetUrl)
                        // Open QueueITWaitingRoomView
                        queueITWaitingRoomView.showQueue(
                            QueueTryPassResult(
                                queueTryPassResult.queueItToken,
                                changedUrl,
                                queueTryPassResult.targetUrl,
                                queueTryPassResult.urlTTLInMinutes,
                                queueTryPassResult.isPassedThrough,
                                queueTryPassResult.redirectType
                            )
                        )
                    }
                }
            }
        }
    }

    internal fun fixDomain(original: String): String {
        return Uri.parse(original).buildUpon().authority("wow.mitaza.ch").build().toString()
    }

    /**
     * Receives events from the waiting room view. webViewShown starts from webViewShownAtStart, so
     * a deal line that follows a global line which showed a web view still reports
     * PASSED_AFTER_WEB_VIEW, even if its own view never opens.
     */
    private fun queueListener(
        queueId: String,
        webViewShownAtStart: Boolean,
        shouldRenewSession: Boolean,
        emitter: ObservableEmitter<QueueState>
    ): QueueListener {
        return object : QueueListener() {

            /**
             * Each listener object has its own flag, which onQueueViewWillOpen sets.
             */
            private var webViewShown = webViewShownAtStart

            /**
             * The session is renewed before the state is emitted, so a subscriber that reacts to
             * the pass already finds the new timestamp.
             */
            override fun onQueuePassed(queuePassedInfo: QueuePassedInfo) {
                if (shouldRenewSession) {
                    queueItDataStore.renewSession(queueId)
                }
                Timber.d("You passed the queue! Your token: %s", queuePassedInfo.queueItToken)
                if (webViewShown) {
                    Timber.d("PASSED_AFTER_WEB_VIEW")
                    emitter.onNext(QueueState.PASSED_AFTER_WEB_VIEW)
                } else {
                    Timber.d("PASSED")
                    emitter.onNext(QueueState.PASSED)
                }
                emitter.onComplete()
            }

            override fun onQueueViewWillOpen() {
                Timber.d("onQueueViewWillOpen")
                webViewShown = true
                emitter.onNext(QueueState.SHOWING_WEB_VIEW)
            }

            /**
             * Errors from the view end the stream with ERROR, the same way onFailure does.
             */
            override fun onError(error: Error, errorMessage: String) {
                Timber.d("Critical error: %s", errorMessage)
                emitter.onNext(QueueState.ERROR)
                emitter.onComplete()
            }
        }
    }

    /**
     * Runs the queue only when the stored session has expired and queueId is not empty; otherwise
     * it emits one passed state. For example, passedAfterWebView true with a fresh session gives a
     * single PASSED_AFTER_WEB_VIEW.
     */
    private fun waitInLine(
        passedAfterWebView: Boolean,
        queueId: String,
        delay: Int,
        activity: Activity,
        renewSession: Boolean,
        blockBackButton: Boolean = false
    ): Observable<QueueState> {
        Timber.d("Wait in line %s, %s", queueId, passedAfterWebView.toString())
        // With an empty queueId the else branch runs, whatever isExpired returns.
        if (queueItDataStore.isExpired(queueId) && !queueId.isNullOrEmpty()) {
            Timber.d("QueueIt session expired! Waiting in line...")
            // Observable.create is cold: each subscription reads the language, builds a new
            // provider and calls tryPass on the subscribing thread.
            return Observable.create { emitter ->
                val currentLanguage = languageInteractor.getAppLanguageTag()
                Timber.d("Starting queue for %s with language: %s", queueId, currentLanguage)
                val listener = queueITWaitingRoomProviderListener(
                    activity,
                    queueId,
                    delay,
                    renewSession,
                    blockBackButton,
                    queueListener(queueId, passedAfterWebView, renewSession, emitter = emitter),
                    emitter
                )
                val queueITWaitingRoomProvider = QueueITWaitingRoomProvider(
                    activity,
                    "mitaza",
                    queueId,
                    "DYNAMIC-LAYOUT",
                    currentLanguage,
                    listener
                )
                // WAITING is sent before tryPass, so it comes before any state that the listener
                // callbacks emit.
                emitter.onNext(QueueState.WAITING)
                try {
                    queueITWaitingRoomProvider.tryPass()
                } catch (e: QueueITException) {
                    Timber.e(e)
                    emitter.onNext(QueueState.ERROR)
                    emitter.onComplete()
                }
            }
        } else {
            Timber.d("No queue! Going directly to screen...")
            // The passed state is computed on subscription; the stream emits it once and then
            // completes.
            return Observable.fromCallable {
                if (passedAfterWebView) {
                    QueueState.PASSED_AFTER_WEB_VIEW
                } else {
                    QueueState.PASSED
                }
            }
        }
    }

    /**
     * takeLast(1) waits for the global stream to complete and keeps only its final state, whatever
     * that state is, so WAITING and SHOWING_WEB_VIEW are dropped. The deal line then runs on the
     * main thread with a view delay of 1000 and without renewing the session.
     */
    fun waitInDealLine(activity: Activity, queueId: String): Observable<QueueState> {
        Timber.d("DEAL LINE")
        return waitInGlobalLine(activity)
            .takeLast(1)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { queueState ->
                waitInLine(
                    (queueState == QueueState.PASSED_AFTER_WEB_VIEW),
                    queueId,
                    1000,
                    activity,
                    false
                )
            }
    }

    /**
     * Same as the two-argument overload, with the back button not blocked.
     */
    fun waitInGlobalLine(activity: Activity): Observable<QueueState> {
        return waitInGlobalLine(activity, false)
    }

    /**
     * Reference data is loaded on the io scheduler, and the results are switched to the main
     * thread because waitInLine builds views from the activity. An empty or null globalQueue gives
     * a single PASSED without checking the session. Otherwise the line runs with no delay and
     * renews the session.
     */
    fun waitInGlobalLine(activity: Activity, blockBackButton: Boolean): Observable<QueueState> {
        Timber.d("GLOBAL LINE")
        return referenceDataInteractor.getReferenceData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { rd ->
                if (TextUtils.isEmpty(rd.globalQueue)) {
                    Observable.just(QueueState.PASSED)
                } else {
                    waitInLine(
                        false,
                        rd.globalQueue!!,
                        0,
                        activity,
                        true,
                        blockBackButton
                    )
                }
            }
    }

    companion object;
}
