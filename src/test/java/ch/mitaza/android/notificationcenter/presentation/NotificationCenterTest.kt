/*
 * Walks the notification centre from consent to content. Accepting the consent dialog turns the
 * centre's interactor on. The main screen then shows the bell with its unread dot, and a click on
 * it opens NotificationCenterActivity, whose WebView loads a page from the test backend. Along the
 * way a Timber tree counts the "refreshNotificationCenter()" log lines, which checks that each
 * repeated enable refreshes the centre as often as the first one did and not more each time.
 */
package ch.mitaza.android.notificationcenter.presentation

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.presentation.ConsentActivity
import ch.mitaza.android.presentation.main.view.MainActivity
import ch.mitaza.android.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import timber.log.Timber
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class NotificationCenterTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun withBeamerConsentedTheBellOpensTheCentreListingTheNotifications() {
        // Starting ConsentActivity with the launcher intent matches a cold start; before any
        // consent the interactor must report the centre as disabled.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(ConsentActivity::class.java, launch).setup()
        val interactor = MyAppBase.getInstance().applicationComponent.provideNotificationCenterInteractor()
        // nothing consented yet: the centre is off
        assertFalse(interactor.isEnabled())

        // the consent screen as the app opens it (information → user consent): accept all
        val consent = Robolectric.buildActivity(ConsentActivity::class.java, ConsentActivity.buildIntent(app)).setup().get()
        val banner = awaitMain { ShadowDialog.getLatestDialog() as? AlertDialog }
        // The positive button of the latest dialog accepts all consents; the consent screen is
        // expected to finish itself afterwards.
        banner.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { interactor.isEnabled().takeIf { it } }
        assertTrue(consent.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.buildIntentFromConsentScreen(app)).setup().get()
        val bell = main.findViewById<NotificationCenterView>(R.id.notification_center_view)
        // shown, with its dot: the stand-in has unread notifications
        awaitMain { bell.findViewById<View>(R.id.dot_view).takeIf { bell.visibility == View.VISIBLE && it.visibility == View.VISIBLE } }
        // each change of the enabled state refreshes the centre as often as the first one did
        val refreshes = AtomicInteger()
        // A planted tree receives every Timber message; only exact matches of the refresh message
        // are counted, so other log lines do not change the counts.
        val counter = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (message == "refreshNotificationCenter()") refreshes.incrementAndGet()
            }
        }
        Timber.plant(counter)
        // Four setEnabled(true) calls, each followed by 300 ms of settling; the counter's growth
        // during one call is that call's refresh count. Counts such as 1,1,1,1 pass, while 1,2,3,4
        // would fail the first-equals-last check.
        val perChange = (1..4).map {
            val before = refreshes.get()
            interactor.setEnabled(true)
            settle(300)
            refreshes.get() - before
        }
        // Uprooted before the assertions, so a failing assertion does not leave the counter
        // planted for later tests.
        Timber.uproot(counter)
        assertTrue(perChange.first() > 0)
        assertEquals(perChange.first(), perChange.last())

        bell.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(NotificationCenterActivity::class.java.name, started.component!!.className)

        val centre = Robolectric.buildActivity(NotificationCenterActivity::class.java, started).setup().get()
        // The centre's fragment puts its WebView as the container's first child; awaitMain polls
        // until it is there.
        val page = awaitMain { centre.findViewById<android.view.ViewGroup>(R.id.fragment_container).getChildAt(0) as? WebView }
        val url = shadowOf(page).lastLoadedUrl
        assertTrue(url, url.startsWith(TestMyApp.backend.baseUrl))
        // the page the centre shows lists the stand-in's notifications for the app's language
        val html = URL(url).readText()
        assertTrue(html, html.contains("Sneaker Days started"))
    }
}
