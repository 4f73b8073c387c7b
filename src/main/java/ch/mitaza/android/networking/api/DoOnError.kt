package ch.mitaza.android.networking.api

import ch.mitaza.android.MyAppBase
import ch.mitaza.android.domain.ApproovInteractor
import ch.mitaza.android.domain.UrlInteractor
import ch.mitaza.android.logging.NewRelicEventDispatcher
import com.criticalblue.approovsdk.Approov
import timber.log.Timber

fun logApiError(throwable: Throwable) {
    NewRelicEventDispatcher.sendApiErrorEvent(throwable)
}

/**
 * On a certificate pinning failure, checks whether the Approov configuration changed
 * and resets the app if so; other errors are reported when [sendEvent] is set.
 */
fun checkSSLPeerUnverifiedException(throwable: Throwable, sendEvent: Boolean = true) {
    // Matches on text, so any throwable whose name or message contains this string counts. A
    // wrapper whose toString omits it does not.
    if (throwable.toString().contains("SSLPeerUnverifiedException")) {
        NewRelicEventDispatcher.sendApiErrorEvent(throwable, "cancelled")
        Timber.e("SSLPeerUnverifiedException")
        // Waits for the token fetch on the thread that delivered the error.
        if (Approov.fetchApproovTokenAndWait(UrlInteractor.getBaseApiUrl()).isConfigChanged) {
            Timber.i("Approov config changed. Resetting the app...")
            // The update is saved before resetApp runs.
            ApproovInteractor.saveApproovConfigUpdate()
            MyAppBase.resetApp()
        }
    } else if (sendEvent) {
        NewRelicEventDispatcher.sendApiErrorEvent(throwable)
    }
}
