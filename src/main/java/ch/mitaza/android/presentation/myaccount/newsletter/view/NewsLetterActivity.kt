/*
 * Shows the newsletter page in a WebView under an app bar, with a progress overlay on top.
 * onCreate pulls the interactors from the application component, records a Crashlytics exception
 * when the newsletter URL is null, and then builds the Compose layout. The WebView composable
 * shows the progress overlay and starts the load. Each redirect schedules a delayed reload, and
 * any finished page cancels all pending reloads and hides the overlay. Page JavaScript alerts
 * appear as an InfoDialog. The screen closes on resume once the user is logged out, and onDestroy
 * drops any pending reloads.
 */
package ch.mitaza.android.presentation.myaccount.newsletter.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import ch.mitaza.android.MyApp
import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.myaccount.ProgressBar
import ch.mitaza.android.ui.composables.DefaultAppBar
import ch.mitaza.android.util.RepeatOnLifecycleEffect
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.Firebase
import timber.log.Timber

class NewsLetterActivity : MitaZaActivity() {
    companion object {
        fun buildIntent(context: Context) = Intent(context, NewsLetterActivity::class.java)
    }

    private lateinit var userInteractor: UserInteractor
    lateinit var languageInteractor: LanguageInteractor
    private lateinit var referenceDataInteractor: ReferenceDataInteractor
    private lateinit var notificationCenterInteractor : NotificationCenterInteractor


    /**
     * Reassigned from userInteractor each time the setContent block recomposes, so it only mirrors
     * the latest lookup.
     */
    private var url: String? = null
    /**
     * Compose state, so changing it recomposes ProgressBar. It becomes true only when the WebView
     * factory runs and false only in onPageFinished.
     */
    val isProgressBarDisplayed = mutableStateOf(false)
    /**
     * Bound to the main looper so delayed reloads run on the UI thread, where the WebView lives.
     * removeCallbacksAndMessages(null) clears every reload posted to it.
     */
    private val reloadHandler = Handler(Looper.getMainLooper())

    @Composable
    fun WebView(modifier: Modifier = Modifier, url: String) {
        // AndroidView runs the factory only when it creates the view, so url is read just once
        // here and there is no update block to reload it.
        AndroidView(
            modifier = modifier,
            factory = { context ->
                val webView = WebView(context)
                webView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                val mitaZaWebViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        super.onPageFinished(view, url)
                        // Cancels every reload queued by redirects. For example, a redirect at 0 s
                        // queues a reload for 10 s; if a page finishes at 3 s, that reload never
                        // runs.
                        reloadHandler.removeCallbacksAndMessages(null)
                        isProgressBarDisplayed.value = false
                    }

                    @Deprecated("Deprecated in Java", ReplaceWith("false"))
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        Timber.d("Redirect(deprecated): %s", url)
                        // Load the redirect target again after 10 seconds, unless a page finishes first
                        val handler = reloadHandler
                        // Each redirect queues its own reload on the captured webView, so three
                        // redirects before any finish queue three reloads, and one finished page
                        // cancels all of them.
                        handler.postDelayed({ webView.loadUrl(url) }, 10000)
                        // Returning false lets the WebView follow the redirect itself rather than
                        // the app handling it.
                        return false
                    }
                }

                isProgressBarDisplayed.value = true
                webView.webViewClient = mitaZaWebViewClient

                val webSettings = webView.settings
                webSettings.defaultTextEncodingName = "UTF-8"
                webSettings.javaScriptEnabled = true

                webView.webChromeClient = object : WebChromeClient() {
                    // Returning true tells the WebView the app owns this alert, so the page's
                    // script stays blocked until result is confirmed.
                    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                        val infoDialog = InfoDialog.newInstance(getString(R.string.form_error_dialog_title), message, getString(R.string.ok_button_label), null)
                        infoDialog.show(supportFragmentManager,null)
                        infoDialog.setOnClickListener { _, _ ->
                            infoDialog.dismiss()
                            // Confirming releases the waiting script. The safe call skips it when
                            // the WebView passed no result.
                            result?.confirm()
                        }
                        return true
                    }
                }

                webView.loadUrl(url)
                webView
            })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userInteractor = (application as MyApp).applicationComponent.provideUserInteractor()
        languageInteractor = (application as MyApp).applicationComponent.provideLanguageInteractor()
        referenceDataInteractor = (application as MyApp).applicationComponent.provideReferenceDataInteractor()
        notificationCenterInteractor = (application as MyApp).applicationComponent.provideNotificationCenterInteractor()

        // Only records the problem and does not close the screen; the layout then shows the app
        // bar without a web view.
        if(userInteractor.getStUrl() == null) {
            val message = "Newsletter URL is null. User logged in: ${userInteractor.isLoggedIn}"
            val e = Exception(message)
            Firebase.crashlytics.recordException(e)
        }


        setContent {
            url = userInteractor.getStUrl()

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    DefaultAppBar(
                        referenceDataInteractor = referenceDataInteractor,
                        notificationCenterInteractor = notificationCenterInteractor,
                        displayDataTitle = stringResource(R.string.newsletter),
                        numberOfItems = null, onShareIconClick = null,
                        onBackIconClick = { onBackPressed() }
                    )

                    // A null URL creates no WebView, so the progress overlay is never switched on.
                    url?.let { WebView(url = it) }
                }

                ProgressBar(isDisplayed = isProgressBarDisplayed.value)
            }
            RepeatOnLifecycleEffect {
                analyticsTracker.trackScreenView(AnalyticsConstants.ScreenName.PROFILE_NEWSLETTER, userInteractor.userId, null, null, null,
                    AnalyticsConstants.getLoginType(userInteractor.loginType),
                    null,
                    AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language))
            }
        }



    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a logout made elsewhere closes this screen when the user
        // returns to it.
        if(!userInteractor.isLoggedIn) finish()
    }

    override fun onDestroy() {
        // Clears queued reloads so none calls loadUrl on the WebView after the activity is
        // destroyed.
        reloadHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
